/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that is not rebuilt here.
 * It carries nothing: there is no ad server, so no ad is ever loaded.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
