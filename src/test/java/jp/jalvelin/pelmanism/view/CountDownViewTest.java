/*
 * Checks the countdown clock view. setStopTime sets the milliseconds left, shown as mm:ss.hh, and
 * the count runs only when started with a visible window. stop keeps the time left, and passing
 * zero shows 00:00.00 and raises the finish flag.
 */
package jp.jalvelin.pelmanism.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    @Test
    public void countsDownFormatsFinishesAndStopKeepsTimeLeft() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        // 83456 ms is 1 min 23.456 s, shown cut to hundredths as 01:23.45.
        view.setStopTime(83456);
        view.setBase(SystemClock.elapsedRealtime());
        assertEquals("01:23.45", view.getText().toString());

        // The window must be marked visible or the clock will not tick.
        view.onWindowVisibilityChanged(View.VISIBLE);
        view.start();
        // Ten seconds later 73456 ms remain, shown as 01:13.45.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("01:13.45", view.getText().toString());
        view.stop();
        assertEquals(73456, view.getStopTime());
        assertFalse(view.getFinishFlg());

        // A base 73457 ms back is 1 ms past the time left, so the reading stops at 00:00.00 and
        // the flag is set.
        view.setBase(SystemClock.elapsedRealtime() - 73457);
        assertEquals("00:00.00", view.getText().toString());
        assertTrue(view.getFinishFlg());
    }
}
