/*
 * Routes a click from the interstitial view. Every click type is first passed to the user listener
 * with the loader's current index. Then CLOSE asks the loader to close using the application
 * context, EXIT finishes the activity, and other types only notify the listener.
 */
package net.nend.android;

import android.app.Activity;

class InterstitialClickHandler implements InterstitialView.OnClickCallback {
    private Activity activity;
    /**
     * The private no-argument constructor leaves all fields null; only the three-argument
     * constructor sets up a usable handler.
     */
    private InterstitialClickHandler() {
    }

    private NendAdInterstitial.OnClickListener listener;
    private NendAdInterstitial.AdLoader owner;

    InterstitialClickHandler(NendAdInterstitial.AdLoader owner, NendAdInterstitial.OnClickListener listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(NendAdInterstitial.NendAdInterstitialClickType nendAdInterstitialClickType) {
        // The index is read from the loader at click time, not captured when the handler is built.
        NendAdInterstitial.callClickListener(nendAdInterstitialClickType, listener, owner.index);
        switch (nendAdInterstitialClickType) {
            case CLOSE:
                owner.onClose(activity.getApplicationContext());
                break;
            case EXIT:
                activity.finish();
                break;
        }
    }
}
