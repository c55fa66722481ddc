/*
 * Reports a cancelled dialog, such as one closed with the back key, as a CLOSE click to the stored
 * interstitial listener, tagged with the stored index.
 */
package net.nend.android;

import android.content.DialogInterface;

final class CloseDialogCancelListener implements DialogInterface.OnCancelListener {

    private NendAdInterstitial.OnClickListener listener;
    private int index;

    CloseDialogCancelListener(NendAdInterstitial.OnClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        NendAdInterstitial.callClickListener(NendAdInterstitial.NendAdInterstitialClickType.CLOSE, listener, index);
    }
}
