/*
 * Forwards a status code from the interstitial view to the loader's status listener with the
 * loader's index, then tells the loader its load has finished.
 */
package net.nend.android;

class InterstitialStatusHandler implements InterstitialView.OnStatusCallback {
    private NendAdInterstitial.AdLoader owner;

    private InterstitialStatusHandler() {
    }

    InterstitialStatusHandler(NendAdInterstitial.AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatus(NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode) {
        owner.statusListener.onCompletion(owner.index, nendAdInterstitialStatusCode);
        // Passes true whatever the status code is.
        owner.onLoadFinished(true);
    }
}
