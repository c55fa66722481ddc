/*
 * Robolectric tests that drive NativeAdViewBinder against real Android views and read its results
 * back from the NendAdNative fields that onValidated and onAllViewsShown update. holder() builds a
 * NativeAdHolder whose root LinearLayout holds the title and PR views, plus the ad image and logo
 * views when asked. bindAndShow() fills the ad, attaches that root to the activity, binds it and
 * idles the main looper so the views' onLayout callbacks reach the binder. The download test then
 * keeps sleeping and idling so that DownloadTask's background read and its posted onDownload can
 * finish before asserting.
 */
package net.nend.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewBinderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and ad; holder
     * is reassigned by holder() and bindAndShow().
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final NendAdNative ad = new NendAdNative();
    private NativeAdHolder holder;

    @Test
    public void boundAdIsValidatedOnceWhenAllViewsAreShown() {
        ad.adImageUrl = "http://127.0.0.1/ad.png";
        // The assertSame below expects the binder to show this very cached bitmap.
        ad.putCachedBitmap(ad.adImageUrl, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        NativeAdViewBinder binder = bindAndShow();

        assertEquals("An ad title of enough length", holder.titleTextView.getText().toString());
        assertEquals("PR", holder.prTextView.getText().toString());
        assertSame(ad.getCachedBitmap(ad.adImageUrl), holder.adImageView.getAdBitmap());
        assertEquals(Boolean.TRUE, ad.validated);
        // Several layout passes may reach the binder, yet validation must be reported exactly
        // once.
        assertEquals(1, ad.validatedCount);
        assertTrue(ad.allViewsShownCount >= 1);

        // A recycled row binds the same binder and views to the next ad.
        NendAdNative next = new NendAdNative();
        next.titleText = "The next ad's title, long enough";
        // The next ad carries a title but no image URL, and it is still expected to validate as
        // true on the recycled views.
        binder.bind(holder, next);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, next.validated);
    }

    @Test
    public void invalidLayoutOrViewFallsBack() {
        holder = holder(false);
        // The PR view is dropped from the holder and, as child 1, from the layout; the failure is
        // asserted without idling the looper.
        holder.prTextView = null;
        ((LinearLayout) holder.adView).removeViewAt(1);
        new NativeAdViewBinder().bind(holder, ad);
        assertEquals(Boolean.FALSE, ad.validated);

        NendAdNative shortTitle = new NendAdNative();
        // Nine characters, against the 28 of the title in bindAndShow; the rejected title is
        // expected to be blanked out.
        shortTitle.titleText = "Too short";
        holder = holder(false);
        activity.setContentView(holder.adView);
        new NativeAdViewBinder().bind(holder, shortTitle);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, shortTitle.validated);
        assertEquals("", holder.titleTextView.getText().toString());
    }

    @Test
    public void downloadedImagesAreSetAndCachedAndFailuresHandled() throws Exception {
        File png = folder.newFile("ad.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ad.adImageUrl = png.toURI().toString();
        // This logo file is never created, so its download fails and the logo view is expected to
        // leave the holder.
        ad.logoImageUrl = new File(folder.getRoot(), "missing-logo.png").toURI().toString();
        bindAndShow();
        // Waits up to 100 × 20 ms = 2 s: sleeping lets the background read finish, and idling runs
        // the result posted to the main looper.
        for (int i = 0; i < 100 && ad.validated == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, ad.validated);
        assertSame(ad.getCachedBitmap(ad.adImageUrl), holder.adImageView.getAdBitmap());
        assertNull(holder.logoImageView);

        NendAdNative failing = new NendAdNative();
        failing.titleText = ad.titleText;
        // The failing ad's main image is the missing file, so its validation must come out false.
        failing.adImageUrl = ad.logoImageUrl;
        holder = holder(true);
        new NativeAdViewBinder().bind(holder, failing);
        for (int i = 0; i < 100 && failing.validated == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.FALSE, failing.validated);
    }

    /**
     * Gives the ad a long enough title and a 100×100 image size matching the layout params in
     * holder().
     */
    private NativeAdViewBinder bindAndShow() {
        ad.titleText = "An ad title of enough length";
        ad.adImageWidth = 100;
        ad.adImageHeight = 100;
        holder = holder(true);
        // Attaching the root to the window makes the views shown, so the layout run by idling the
        // looper calls their listeners.
        activity.setContentView(holder.adView);
        NativeAdViewBinder binder = new NativeAdViewBinder();
        binder.bind(holder, ad);
        ShadowLooper.idleMainLooper();
        return binder;
    }

    /**
     * withImages adds a 100×100 ad image view and a 20×20 logo view after the two text views, so
     * the PR view stays child 1.
     */
    private NativeAdHolder holder(boolean withImages) {
        NativeAdHolder holder = new NativeAdHolder();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        holder.adView = root;
        holder.titleTextView = new NendAdNativeTextView(activity, NativeAdViewValidator.TextAdType.TITLE);
        holder.prTextView = new NendAdNativeTextView(activity, NativeAdViewValidator.TextAdType.PR);
        holder.titleTextView.setTextColor(Color.BLACK);
        holder.prTextView.setTextColor(Color.BLACK);
        root.addView(holder.titleTextView);
        root.addView(holder.prTextView);
        if (withImages) {
            holder.adImageView = new NendAdNativeImageView(activity, NativeAdViewValidator.ImageAdType.AD);
            holder.logoImageView = new NendAdNativeImageView(activity, NativeAdViewValidator.ImageAdType.LOGO);
            root.addView(holder.adImageView, new LinearLayout.LayoutParams(100, 100));
            root.addView(holder.logoImageView, new LinearLayout.LayoutParams(20, 20));
        }
        // Gives every child of the root its own generated id.
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setId(View.generateViewId());
        }
        return holder;
    }
}
