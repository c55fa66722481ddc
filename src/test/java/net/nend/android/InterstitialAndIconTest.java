/*
 * Tests small pieces of the ad classes in this package: click and status handlers tied to an
 * interstitial loader, dialog listeners that report CLOSE or EXIT, the icon animation task, and
 * metadata readers with defaults. Clicks and statuses are gathered as type@index strings in
 * reports, so each test can check both their order and the index passed along.
 */
package net.nend.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.nend.android.NendAdInterstitial.NendAdInterstitialClickType;
import net.nend.android.NendAdInterstitial.NendAdInterstitialStatusCode;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndIconTest {

    /**
     * A plain Activity hosts the handlers; EXIT finishing it shows through isFinishing.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> reports = new ArrayList<String>();
    private final NendAdInterstitial.OnClickListener clicks = new NendAdInterstitial.OnClickListener() {
        @Override
        public void onClick(NendAdInterstitialClickType clickType, int index) {
            // Records each click as type@index, for example CLOSE@3.
            reports.add(clickType + "@" + index);
        }
    };

    @Test
    public void clickAndStatusHandlersReportWithTheLoadersIndex() {
        // Loader index 3 is carried by every report from its handlers.
        NendAdInterstitial.AdLoader loader = new NendAdInterstitial.AdLoader(3,
                new NendAdInterstitial.OnCompletionListener() {
                    @Override
                    public void onCompletion(int index, NendAdInterstitialStatusCode statusCode) {
                        reports.add(statusCode + "@" + index);
                    }
                });
        InterstitialClickHandler handler = new InterstitialClickHandler(loader, clicks, activity);
        // DOWNLOAD neither closes the loader nor finishes the activity; CLOSE sets loader.closed
        // but does not finish it, and only EXIT finishes it.
        handler.onClick(NendAdInterstitialClickType.DOWNLOAD);
        assertFalse(loader.closed);
        handler.onClick(NendAdInterstitialClickType.CLOSE);
        assertTrue(loader.closed);
        assertFalse(activity.isFinishing());
        handler.onClick(NendAdInterstitialClickType.EXIT);
        assertTrue(activity.isFinishing());

        // A SUCCESS status marks loading finished and reaches the completion listener with index
        // 3.
        new InterstitialStatusHandler(loader).onStatus(NendAdInterstitialStatusCode.SUCCESS);
        assertTrue(loader.loadFinished);
        assertEquals("[DOWNLOAD@3, CLOSE@3, EXIT@3, SUCCESS@3]", reports.toString());
    }

    @Test
    public void dialogListenersReportCloseOrExit() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("ad").create();
        dialog.show();
        // The click listener dismisses the dialog and reports CLOSE with its own index, 1.
        new CloseDialogClickListener(clicks, 1).onClick(dialog, 0);
        assertFalse(dialog.isShowing());
        // Cancelling also reports CLOSE, and the activity keeps running.
        new CloseDialogCancelListener(clicks, 2).onCancel(dialog);
        assertFalse(activity.isFinishing());
        // The exit listener reports EXIT and finishes the activity it was given.
        new ExitDialogClickListener(clicks, 4, activity).onClick(dialog, 0);
        assertTrue(activity.isFinishing());
        assertEquals("[CLOSE@1, CLOSE@2, EXIT@4]", reports.toString());
    }

    @Test
    public void iconAnimationStepsToTheLastStepThenStops() {
        // An icon of 5 steps is partway through after 100 ms; after another second it rests at
        // step 5, marked finished.
        IconView icon = new IconView(activity, 5);
        new IconAnimationTask(icon).start();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(icon.animationStep > 0 && icon.animationStep < 5);
        assertFalse(icon.animationFinished);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, icon.animationStep);
        assertTrue(icon.animationFinished);
        // An idle main looper shows the task posts nothing more once finished.
        assertTrue(shadowOf(activity.getMainLooper()).isIdle());
    }

    @Test
    public void metaDataIsReadOrDefaulted() {
        Context context = activity.getApplicationContext();
        // With no metadata set, each reader returns its default.
        assertTrue(NativeImageLoadCallback.getMetaBoolean(context, "flag", true));
        assertEquals("def", NativeImageLoadCallback.getMetaString(context, "name", "def"));

        Bundle metaData = new Bundle();
        metaData.putBoolean("flag", false);
        metaData.putString("name", "value");
        // Sets metadata on the shadow package info; then keys that are present are read and absent
        // keys still fall back to the default.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(NativeImageLoadCallback.getMetaBoolean(context, "flag", true));
        assertTrue(NativeImageLoadCallback.getMetaBoolean(context, "other", true));
        assertEquals("value", NativeImageLoadCallback.getMetaString(context, "name", "def"));
        assertEquals("def", NativeImageLoadCallback.getMetaString(context, "other", "def"));
    }
}
