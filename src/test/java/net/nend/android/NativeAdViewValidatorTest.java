/*
 * Robolectric tests that call NativeAdViewValidator's static checks directly on hand-built views
 * and assert which of them pass. text() makes a black text view of one TextAdType. image() loads a
 * 100×100 bitmap into an image view and lays it out by hand at a chosen size, with no measure
 * pass. The tests cover text length, truncation, size, visibility and colour, then image scale
 * type, cropping and alpha. The last test covers whole-holder checks: required views, transforms
 * on a parent layout, and views detached from the layout or dropped from the holder.
 */
package net.nend.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.nend.android.NativeAdViewValidator.ImageAdType;
import net.nend.android.NativeAdViewValidator.TextAdType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewValidatorTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void textRules() {
        // Both strings are 15 characters long; the second differs only in ending with an ellipsis
        // character, and it is rejected.
        assertTrue(NativeAdViewValidator.isValidView(text(TextAdType.TITLE, "A title 15 long")));
        assertFalse(NativeAdViewValidator.isValidView(text(TextAdType.TITLE, "A title 14 lon…")));

        NendAdNativeTextView pr = text(TextAdType.PR, "PR");
        assertTrue(NativeAdViewValidator.isValidView(pr));
        // A single line ellipsized at the end and laid out 40 px wide makes the layout cut the
        // text, so isTextTruncated turns true.
        pr.setText("A sponsored mark far too long for its place");
        pr.setSingleLine();
        pr.setEllipsize(TextUtils.TruncateAt.END);
        pr.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        pr.layout(0, 0, 40, 20);
        assertFalse(NativeAdViewValidator.isValidView(pr));

        NendAdNativeTextView small = text(TextAdType.PR, "PR");
        // A PR mark at 6 px text size is rejected, as are an invisible one and one with a
        // transparent colour.
        small.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6);
        assertFalse(NativeAdViewValidator.isValidView(small));
        NendAdNativeTextView hidden = text(TextAdType.PR, "PR");
        hidden.setVisibility(View.INVISIBLE);
        assertFalse(NativeAdViewValidator.isValidView(hidden));
        NendAdNativeTextView clear = text(TextAdType.PR, "PR");
        clear.setTextColor(Color.TRANSPARENT);
        assertFalse(NativeAdViewValidator.isValidView(clear));
    }

    @Test
    public void imageScaleCropAndRatioRules() {
        // A view that never received an ad bitmap fails.
        assertFalse(NativeAdViewValidator.isValidView(new NendAdNativeImageView(activity, ImageAdType.AD)));
        assertTrue(NativeAdViewValidator.isValidView(image(ImageAdType.AD, ImageView.ScaleType.FIT_CENTER, 100, 100)));
        // FIT_CENTER scales the 100×100 bitmap to 20×20, which is rejected; at 100×100 it is
        // unscaled and passes.
        assertFalse(NativeAdViewValidator.isValidView(image(ImageAdType.AD, ImageView.ScaleType.FIT_CENTER, 20, 20)));
        // CENTER_CROP scales by max(100/100, 90/100) = 1, so 10 of 100 rows are cut and it passes;
        // at height 80, 20 rows are cut and it fails.
        assertTrue(NativeAdViewValidator.isValidView(image(ImageAdType.AD, ImageView.ScaleType.CENTER_CROP, 100, 90)));
        assertFalse(NativeAdViewValidator.isValidView(image(ImageAdType.AD, ImageView.ScaleType.CENTER_CROP, 100, 80)));
        // A logo fails even with 5 of 100 rows cropped.
        assertFalse(NativeAdViewValidator.isValidView(image(ImageAdType.LOGO, ImageView.ScaleType.CENTER_CROP, 100, 95)));
        // FIT_XY stretches 100×100 into 100×90, changing the aspect ratio, and that is rejected.
        assertFalse(NativeAdViewValidator.isValidView(image(ImageAdType.AD, ImageView.ScaleType.FIT_XY, 100, 90)));
        NendAdNativeImageView transparent = image(ImageAdType.AD, ImageView.ScaleType.FIT_CENTER, 100, 100);
        transparent.setAlpha(0f);
        assertFalse(NativeAdViewValidator.isValidView(transparent));
    }

    @Test
    public void requiredViewsAndParentChecks() {
        NativeAdHolder holder = new NativeAdHolder();
        LinearLayout root = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        root.addView(inner);
        holder.adView = root;
        holder.titleTextView = text(TextAdType.TITLE, "A title 15 long");
        holder.prTextView = text(TextAdType.PR, "PR");
        inner.addView(holder.titleTextView);
        inner.addView(holder.prTextView);
        // With only title and PR, the check fails when the second argument is false and passes
        // when it is true; adding an ad image under root makes the false case pass.
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        assertTrue(NativeAdViewValidator.isValidAdView(holder, true, true));
        holder.adImageView = image(ImageAdType.AD, ImageView.ScaleType.FIT_CENTER, 100, 100);
        root.addView(holder.adImageView);
        assertTrue(NativeAdViewValidator.isValidAdView(holder, false, true));

        // Each transform on the parent, whether x scale, y rotation, x or z translation or
        // invisibility, fails the check alone and is undone before the next one.
        inner.setScaleX(0.5f);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        inner.setScaleX(1f);
        inner.setRotationY(10f);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        inner.setRotationY(0f);
        inner.setTranslationX(5f);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        inner.setTranslationX(0f);
        inner.setTranslationZ(1f);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        inner.setTranslationZ(0f);
        inner.setVisibility(View.INVISIBLE);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        inner.setVisibility(View.VISIBLE);

        // A PR view still in the holder but detached from the layout fails; once the holder
        // forgets it too, the holder counts as incomplete.
        inner.removeView(holder.prTextView);
        assertFalse(NativeAdViewValidator.isValidAdView(holder, false, true));
        holder.removeView(holder.prTextView);
        assertTrue(NativeAdViewValidator.isViewHolderIncomplete(holder, false));
    }

    private NendAdNativeTextView text(TextAdType type, String text) {
        NendAdNativeTextView view = new NendAdNativeTextView(activity, type);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /**
     * layout() sets the view's bounds straight to width×height, while the bitmap and its original
     * size stay 100×100.
     */
    private NendAdNativeImageView image(ImageAdType type, ImageView.ScaleType scaleType, int width, int height) {
        NendAdNativeImageView view = new NendAdNativeImageView(activity, type);
        view.setAdBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 100, 100);
        view.setScaleType(scaleType);
        view.layout(0, 0, width, height);
        return view;
    }
}
