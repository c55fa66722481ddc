/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here.
 * There is no ad server, so no ad is ever loaded and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // Only an ad server reads the unit id, and there is none.
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: nothing is loaded.
    }

    /**
     * Fixed false here, unlike Google Mobile Ads, where it turns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
