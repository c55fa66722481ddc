/*
 * Stand-in for the ad SDK's native-ad view holder, an ad service that is not rebuilt here:
 * the ad's root view and the views that show its parts, filled in by the app.
 */
package net.nend.android;

import android.util.Log;
import android.view.View;

public class NativeAdHolder {
    private static final String TAG = "NendAdNative";

    View adView;
    NendAdNativeTextView titleTextView;
    NendAdNativeTextView contentTextView;
    NendAdNativeTextView promotionUrlTextView;
    NendAdNativeTextView promotionNameTextView;
    NendAdNativeTextView prTextView;
    NendAdNativeTextView actionButtonTextView;
    NendAdNativeImageView adImageView;
    NendAdNativeImageView logoImageView;
    String prText = "PR";

    /**
     * Empties every text and image view, so that nothing of the ad stays on screen.
     */
    void clear() {
        for (NendAdNativeTextView textView : new NendAdNativeTextView[] {titleTextView, contentTextView,
                promotionUrlTextView, promotionNameTextView, prTextView, actionButtonTextView}) {
            if (textView != null) {
                textView.setText("");
            }
        }
        for (NendAdNativeImageView imageView : new NendAdNativeImageView[] {adImageView, logoImageView}) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Forgets the given view, so that the field that held it becomes null.
     */
    void removeView(View view) {
        if (view == titleTextView) {
            titleTextView = null;
        } else if (view == contentTextView) {
            contentTextView = null;
        } else if (view == promotionUrlTextView) {
            promotionUrlTextView = null;
        } else if (view == promotionNameTextView) {
            promotionNameTextView = null;
        } else if (view == prTextView) {
            prTextView = null;
        } else if (view == actionButtonTextView) {
            actionButtonTextView = null;
        } else if (view == adImageView) {
            adImageView = null;
        } else if (view == logoImageView) {
            logoImageView = null;
        }
    }

    static void log(ErrorCode errorCode) {
        Log.w(TAG, errorCode.name());
    }

    static void log(ErrorCode errorCode, String detail) {
        Log.w(TAG, errorCode.name() + ": " + detail);
    }

    static void log(ErrorCode errorCode, Throwable throwable) {
        Log.w(TAG, errorCode.name(), throwable);
    }
}
