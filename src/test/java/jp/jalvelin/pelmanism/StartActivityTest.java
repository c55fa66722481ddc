/*
 * Exercises the launcher screen: its four buttons and the level button. The level button cycles
 * Easy, Normal, Hard and Very Hard, storing the choice under the preference key level, which a
 * later StartActivity reads back. Start, Records and Help each start their screen. Back asks
 * before quitting, but only on the second press.
 */
package jp.jalvelin.pelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.jalvelin.pelmanism.util.SharedPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The program's start: the launcher screen with its four buttons. */
    @Test
    public void launchShowsStartScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertEquals("Start", ((Button) activity.findViewById(R.id.start_button)).getText().toString());
        assertEquals("Records", ((Button) activity.findViewById(R.id.score_button)).getText().toString());
        // The level button shows a level name, Normal when nothing is stored.
        assertEquals("Normal", ((Button) activity.findViewById(R.id.setting_button)).getText().toString());
        assertEquals("Help", ((Button) activity.findViewById(R.id.help_button)).getText().toString());
    }

    @Test
    public void levelButtonCyclesAndIsKept() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Button level = (Button) activity.findViewById(R.id.setting_button);
        // Three clicks from Normal pass Hard and Very Hard and wrap to Easy, stored as 0.
        level.performClick();
        level.performClick();
        level.performClick();
        assertEquals("Easy", level.getText().toString());
        // The default 1 given to read would come back if nothing had been stored.
        assertEquals(0, new SharedPreferencesManager(activity).read("level", 1));
        // Changing the level starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new activity shows the stored level again.
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        assertEquals("Easy", ((Button) again.findViewById(R.id.setting_button)).getText().toString());
    }

    @Test
    public void buttonsStartTheirScreens() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // One click moves the level from Normal to Hard, which the Records intent then carries as
        // 2.
        activity.findViewById(R.id.setting_button).performClick();

        // getNextStartedActivity takes intents off the queue in order, so each check reads the
        // intent its own click started.
        activity.findViewById(R.id.start_button).performClick();
        assertEquals(PelmanismActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.score_button).performClick();
        Intent records = started(activity);
        assertEquals(ScoreActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(2, records.getIntExtra(activity.getString(R.string.level_prm), -1));
        activity.findViewById(R.id.help_button).performClick();
        assertEquals(HelpActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void secondBackAsksBeforeLeaving() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        // The first Back press opens no dialog and does not finish; the second shows the quit
        // question.
        pressBack(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued main-looper work before the dialog's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Two more presses bring the same dialog back, and its positive button finishes the
        // activity.
        pressBack(activity);
        pressBack(activity);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(StartActivity activity) {
        // Both the down and the up event are sent, unlike ResultActivityTest.pressBack, which
        // sends only down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Intent started(StartActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
