/*
 * Stand-in for the ad SDK's interstitial view, an ad service that is not rebuilt here:
 * only the callback types that the net.nend.android sources implement.
 */
package net.nend.android;

final class InterstitialView {

    interface OnClickCallback {
        void onClick(NendAdInterstitial.NendAdInterstitialClickType clickType);
    }

    interface OnStatusCallback {
        void onStatus(NendAdInterstitial.NendAdInterstitialStatusCode statusCode);
    }
}
