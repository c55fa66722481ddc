/*
 * Stand-in for the ad SDK's click on a native ad, an ad service that is not rebuilt here:
 * where the click would lead is the ad server's, so the tap goes nowhere.
 */
package net.nend.android;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    private final NativeAdViewBinder binder;

    AdClickListener(NativeAdViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
    }
}
