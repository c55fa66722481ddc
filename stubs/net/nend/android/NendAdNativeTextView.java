/*
 * Stand-in for the ad SDK's native-ad text view, an ad service that is not rebuilt here:
 * a TextView of one TextAdType that reports to its listener when it is first shown, and when it
 * moves after that.
 */
package net.nend.android;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;

public class NendAdNativeTextView extends TextView {
    private final NativeAdViewValidator.TextAdType textType;
    private NativeAdViewListener listener;
    private boolean shown;

    NendAdNativeTextView(Context context, NativeAdViewValidator.TextAdType textType) {
        super(context);
        this.textType = textType;
    }

    NativeAdViewValidator.TextAdType getTextType() {
        return textType;
    }

    void setListener(NativeAdViewListener listener) {
        this.listener = listener;
        shown = false;
        // A new listener is told on the next layout that the view is shown.
        requestLayout();
    }

    void setAdText(String text) {
        setText(text);
    }

    /**
     * True when the laid-out text is cut short with an ellipsis.
     */
    boolean isTextTruncated() {
        Layout layout = getLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null && isShown()) {
            if (!shown) {
                shown = true;
                listener.onViewVisible(this);
            } else if (changed) {
                listener.onViewPositionChanged(this);
            }
        }
    }
}
