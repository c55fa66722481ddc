/*
 * Drives the memory game screen under Robolectric. startGame stores a level in preferences, plays
 * the 3-2-1 countdown with a faked sound length and makes the window visible so the clock ticks.
 * Tests then flip cards with tap, learn each card's picture from its back image view, advance the
 * main looper in 100 ms steps with idle, and use awaitFinish to wait for the game's finish watcher
 * thread to start the next screen. They cover a full clear, a mismatch and its time cost, time
 * running out, leaving and returning, and backing out.
 */
package jp.jalvelin.pelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.jalvelin.pelmanism.dao.SQliteAccss;
import jp.jalvelin.pelmanism.util.SharedPreferencesManager;
import jp.jalvelin.pelmanism.view.CountDownView;

@RunWith(RobolectricTestRunner.class)
public class PelmanismActivityTest {

    @Test
    public void clearingAllPairsStoresTimeAndShowsResult() throws Exception {
        // Level 1 starts at 05:00.00; the loops pair each card with the first later card showing
        // the same picture, then zero both so neither is matched again.
        PelmanismActivity activity = startGame(1).get();
        int[] images = cardImages(activity);
        for (int i = 0; i < 20; i++) {
            for (int j = i + 1; j < 20 && images[i] != 0; j++) {
                if (images[i] == images[j]) {
                    tap(activity, i);
                    tap(activity, j);
                    // The second card of each pair shows its correct marker once the match is
                    // made.
                    assertEquals(View.VISIBLE, view(activity, "correct", j).getVisibility());
                    images[i] = images[j] = 0;
                }
            }
        }
        Intent result = awaitFinish(activity);

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(activity.getString(R.string.level_prm), -1));
        String time = result.getStringExtra(activity.getString(R.string.result_time_prm));
        // The stored time is the reading left on the clock: twenty taps of 300 ms each take about
        // 6 s off 05:00.00, leaving 04:5x.xx.
        assertTrue(time, time.matches("04:5\\d\\.\\d\\d"));
        // The cursor is read without moveToFirst, so selectDb must hand it back already on the
        // first row.
        Cursor c = SQliteAccss.selectDb(activity, "SELECT level, clear_time, reg_time FROM T_score");
        assertEquals(1, c.getCount());
        assertEquals(1, c.getInt(0));
        assertEquals(time, c.getString(1));
        assertTrue(c.getString(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        c.close();
    }

    @Test
    public void mismatchesTurnBackAndCostTimePastTheAllowance() throws Exception {
        PelmanismActivity activity = startGame(3).get();
        CountDownView clock = (CountDownView) activity.findViewById(R.id.countdown);
        TextView mistakes = (TextView) activity.findViewById(R.id.mistake);
        int[] images = cardImages(activity);
        // other is the first card whose picture differs from card 0, so tapping 0 and then other
        // is always a mismatch.
        int other = 1;
        while (images[other] == images[0]) {
            other++;
        }

        tap(activity, 0);
        tap(activity, other);
        // One mismatch sets the mistake counter to 1, and the second card stays face up for now.
        assertEquals("1", mistakes.getText().toString());
        assertEquals(View.VISIBLE, view(activity, "back", other).getVisibility());
        // The turn-back timer runs on real time.
        Thread.sleep(2600);
        // The sleep lets the real-time timer fire; idling then runs whatever it posted to the main
        // looper, after which both cards are turned back.
        idle(300);
        assertEquals(View.VISIBLE, view(activity, "front", 0).getVisibility());
        assertEquals(View.GONE, view(activity, "back", other).getVisibility());

        // Tapping the same two cards again sets the counter to 0 and moves the clock base 20000 ms
        // earlier; from the two-minute start less under 2 s of looper time, 20 s off leaves about
        // 98 s, shown as 01:3x.
        long base = clock.getBase();
        tap(activity, 0);
        tap(activity, other);
        assertEquals("0", mistakes.getText().toString());
        assertEquals(base - 20000, clock.getBase());
        assertTrue(clock.getText().toString(), clock.getText().toString().startsWith("01:3"));
        // The next card tapped turns the open pair back at once.
        tap(activity, other == 1 ? 2 : 1);
        assertEquals(View.VISIBLE, view(activity, "front", other).getVisibility());

        // Forcing the clock's finish flag lets the finish watcher end the game, so awaitFinish can
        // see the activity finishing.
        clock.setFinishFlg(true);
        awaitFinish(activity);
    }

    @Test
    public void timeOverShowsGameOverAndStoresNothing() throws Exception {
        PelmanismActivity activity = startGame(3).get();
        // 120100 ms runs the two-minute level 3 clock one tick past zero.
        idle(120100);
        Intent next = awaitFinish(activity);

        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:00.00", ((TextView) activity.findViewById(R.id.countdown)).getText().toString());
        // With no row stored, selectDb returns null rather than an empty cursor.
        assertNull(SQliteAccss.selectDb(activity, "SELECT * FROM T_score"));
    }

    @Test
    public void leavingAndComingBackKeepsTheTimeLeft() {
        ActivityController<PelmanismActivity> controller = startGame(3);
        TextView clock = (TextView) controller.get().findViewById(R.id.countdown);
        idle(30000);
        // The reading after 30 s of looper time is the baseline for the pause check.
        double left = seconds(clock);

        // The activity is stopped and its window hidden for 10 s of looper time; on return the
        // clock must show the same time left, so that span is not counted.
        controller.pause().stop();
        showWindow(controller.get(), false);
        idle(10000);
        controller.restart().start().resume();
        showWindow(controller.get(), true);
        // The clock ticks every 100 ms, so the last text shown may lag the time left by a tick.
        assertEquals(left, seconds(clock), 0.2);
        // One more second of ticking lowers the reading by one second.
        idle(1000);
        assertEquals(left - 1, seconds(clock), 0.2);

        // The window alone is hidden and shown again, with the activity kept running.
        left = seconds(clock);
        // Hiding only the window stops the count too: 10 s of idling leaves the reading where it
        // was.
        showWindow(controller.get(), false);
        idle(10000);
        showWindow(controller.get(), true);
        assertEquals(left, seconds(clock), 0.2);
    }

    @Test
    public void backingOutEndsTheFinishWatcher() throws Exception {
        // The threads present after startGame but not before are those the game started; exactly
        // one is expected, and it must end within 2 s of Back and a full teardown.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<PelmanismActivity> controller = startGame(0);
        Set<Thread> timers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.getName(), timer.isAlive());
        }
        assertEquals(1, timers.size());
    }

    /**
     * Turns an mm:ss.hh reading into seconds, so 01:23.45 gives 83.45.
     */
    private static double seconds(TextView clock) {
        String[] time = clock.getText().toString().split(":");
        return Integer.parseInt(time[0]) * 60 + Double.parseDouble(time[1]);
    }

    /** Launches the game at a level, plays the 3-2-1 countdown and shows the window. */
    private static ActivityController<PelmanismActivity> startGame(int level) {
        Context context = RuntimeEnvironment.getApplication();
        new SharedPreferencesManager(context).write("level", level);
        // Registers the countdown1 sound with a 500 ms length and no preparation delay, so the
        // shadow player can play it out as the looper advances.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.countdown1), new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<PelmanismActivity> controller =
                Robolectric.buildActivity(PelmanismActivity.class).create().start();
        PelmanismActivity activity = controller.get();
        // Starting clock by level 0 to 3: ten, five, three and two minutes.
        assertEquals(new String[] {"10:00.00", "05:00.00", "03:00.00", "02:00.00"}[level],
                ((TextView) activity.findViewById(R.id.countdown)).getText().toString());
        // Before resume, the countdown's 3 is on screen and the card pictures are showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Text3).getVisibility());
        assertEquals(View.VISIBLE, view(activity, "back", 0).getVisibility());

        // After the rest of the lifecycle through topActivityResumed, the pictures are hidden
        // again.
        controller.postCreate(null).resume().visible().topActivityResumed(true);
        assertEquals(View.GONE, view(activity, "back", 0).getVisibility());
        showWindow(activity, true);
        return controller;
    }

    /** The window manager's part: Robolectric leaves the app window hidden, so the clock would not tick. */
    private static void showWindow(PelmanismActivity activity, boolean visible) {
        ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(visible);
        // One looper tick lets the view react to the visibility change.
        idle(100);
    }

    /**
     * Reads each card's picture as the resource id of its back image; 0 would mean no resource and
     * would clash with the 0 that marks matched cards in the first test.
     */
    private static int[] cardImages(PelmanismActivity activity) {
        int[] images = new int[20];
        for (int i = 0; i < 20; i++) {
            images[i] = shadowOf(((ImageView) view(activity, "back", i)).getDrawable()).getCreatedFromResId();
            assertNotEquals(0, images[i]);
        }
        return images;
    }

    /**
     * Finds views by id name, so name front and index 0 look up the id named front1.
     */
    private static View view(PelmanismActivity activity, String name, int index) {
        return activity.findViewById(activity.getResources().getIdentifier(
                name + (index + 1), "id", activity.getPackageName()));
    }

    /**
     * Clicking a card's front view taps it; 300 ms of looper time lets posted work run.
     */
    private static void tap(PelmanismActivity activity, int index) {
        view(activity, "front", index).performClick();
        idle(300);
    }

    /**
     * Advances in whole 100 ms steps, so 250 rounds up to three steps, 300 ms.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the finish watcher, plays the finish animation and returns the next screen. */
    private static Intent awaitFinish(PelmanismActivity activity) throws InterruptedException {
        // Up to 100 rounds of a 20 ms real sleep plus 100 ms of looper time, about 2 s of real
        // time, giving the watcher thread time to act and the main looper time to run what it
        // posts.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
