/*
 * Button handler for a dialog that reports a CLOSE click to the stored interstitial listener with
 * the stored index, then dismisses the dialog.
 */
package net.nend.android;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {

    private NendAdInterstitial.OnClickListener listener;
    private int index;

    CloseDialogClickListener(NendAdInterstitial.OnClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NendAdInterstitial.callClickListener(NendAdInterstitial.NendAdInterstitialClickType.CLOSE, listener, index);
        // The report runs first, so the listener is called while the dialog is still showing.
        dialogInterface.dismiss();
    }
}
