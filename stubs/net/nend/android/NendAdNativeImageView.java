/*
 * Stand-in for the ad SDK's native-ad image view, an ad service that is not rebuilt here:
 * an ImageView of one ImageAdType that keeps the ad image's original size and reports to its
 * listener when it is first shown with its image, and when it moves after that.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class NendAdNativeImageView extends ImageView {
    private final NativeAdViewValidator.ImageAdType imageType;
    private NativeAdViewListener listener;
    private boolean shown;
    private Bitmap adBitmap;
    private int originalWidth;
    private int originalHeight;

    NendAdNativeImageView(Context context, NativeAdViewValidator.ImageAdType imageType) {
        super(context);
        this.imageType = imageType;
    }

    NativeAdViewValidator.ImageAdType getImageType() {
        return imageType;
    }

    void setListener(NativeAdViewListener listener) {
        this.listener = listener;
        shown = false;
        // A new listener is told on the next layout that the view is shown.
        requestLayout();
    }

    void setAdBitmap(Bitmap bitmap, int width, int height) {
        adBitmap = bitmap;
        originalWidth = width;
        originalHeight = height;
        setImageBitmap(bitmap);
        requestLayout();
    }

    Bitmap getAdBitmap() {
        return adBitmap;
    }

    int getOriginalWidth() {
        return originalWidth;
    }

    int getOriginalHeight() {
        return originalHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null && adBitmap != null && isShown()) {
            if (!shown) {
                shown = true;
                listener.onViewVisible(this);
            } else if (changed) {
                listener.onViewPositionChanged(this);
            }
        }
    }
}
