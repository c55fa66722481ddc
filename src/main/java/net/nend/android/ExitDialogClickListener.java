/*
 * Button handler for a dialog that reports an EXIT click to the stored listener with the stored
 * index, then finishes the given activity.
 */
package net.nend.android;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private NendAdInterstitial.OnClickListener listener;
    private int index;
    private Activity activity;

    ExitDialogClickListener(NendAdInterstitial.OnClickListener listener, int index, Activity activity) {
        this.listener = listener;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NendAdInterstitial.callClickListener(NendAdInterstitial.NendAdInterstitialClickType.EXIT, listener, index);
        // The activity is finished only after the listener call, so the listener runs while the
        // activity is still alive.
        activity.finish();
    }
}
