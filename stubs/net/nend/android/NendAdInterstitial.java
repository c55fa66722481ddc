/*
 * Stand-in for the ad SDK's interstitial entry point, an ad service that is not rebuilt here:
 * only the types and members that the net.nend.android sources call.
 */
package net.nend.android;

import android.content.Context;

public final class NendAdInterstitial {

    public enum NendAdInterstitialClickType {
        DOWNLOAD,
        CLOSE,
        EXIT
    }

    public enum NendAdInterstitialStatusCode {
        SUCCESS,
        FAILED_AD_REQUEST
    }

    public interface OnClickListener {
        void onClick(NendAdInterstitialClickType clickType, int index);
    }

    public interface OnCompletionListener {
        void onCompletion(int index, NendAdInterstitialStatusCode statusCode);
    }

    /**
     * One interstitial slot: its index, its status listener, and whether its loading has ended
     * and it has been closed.
     */
    static class AdLoader {
        int index;
        OnCompletionListener statusListener;
        boolean loadFinished;
        boolean closed;

        AdLoader(int index, OnCompletionListener statusListener) {
            this.index = index;
            this.statusListener = statusListener;
        }

        void onClose(Context context) {
            closed = true;
        }

        void onLoadFinished(boolean finished) {
            loadFinished = finished;
        }
    }

    static void callClickListener(NendAdInterstitialClickType clickType, OnClickListener listener, int index) {
        if (listener != null) {
            listener.onClick(clickType, index);
        }
    }
}
