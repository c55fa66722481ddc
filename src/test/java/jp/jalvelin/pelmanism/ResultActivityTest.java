/*
 * Checks the result and game-over screens. The best-time badge shows only for the level's best
 * stored time, and each screen finishes on OK or on Back. insert and pressBack are shared with the
 * records and help tests.
 */
package jp.jalvelin.pelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.jalvelin.pelmanism.dao.SQliteAccss;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void badgeShowsOnlyForTheLevelsBestTime() {
        // Level 1 holds 03:10.00 and 02:00.00; the badge goes to 03:10.00 and not to 02:00.00, so
        // the larger reading counts as best, and the level 2 row is not compared.
        insert(1, "03:10.00");
        insert(1, "02:00.00");
        insert(2, "04:00.00");

        ResultActivity best = result(1, "03:10.00");
        // Level 1 is labelled Normal.
        assertEquals("Normal clear time 03:10.00",
                ((TextView) best.findViewById(R.id.clear_time)).getText().toString());
        assertEquals(View.VISIBLE, best.findViewById(R.id.hiscore).getVisibility());
        best.findViewById(R.id.ok_button).performClick();
        assertTrue(best.isFinishing());

        ResultActivity worse = result(1, "02:00.00");
        assertEquals(View.GONE, worse.findViewById(R.id.hiscore).getVisibility());
        pressBack(worse);
        assertTrue(worse.isFinishing());
    }

    @Test
    public void gameOverLeavesOnOkAndBack() {
        GameOverActivity ok = Robolectric.setupActivity(GameOverActivity.class);
        ok.findViewById(R.id.ok_button).performClick();
        assertTrue(ok.isFinishing());

        GameOverActivity back = Robolectric.setupActivity(GameOverActivity.class);
        pressBack(back);
        assertTrue(back.isFinishing());
    }

    static void insert(int level, String clearTime) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("clear_time", clearTime);
        // reg_time ends in the level digit, so a level 2 row ends in :02, which ScoreActivityTest
        // checks.
        values.put("reg_time", "2026-12-01 10:00:0" + level);
        // insertDb returns a positive row id on success.
        assertTrue(SQliteAccss.insertDb(RuntimeEnvironment.getApplication(), "T_score", values) > 0);
    }

    static void pressBack(Activity activity) {
        // Only the key-down event is sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ResultActivity result(int level, String time) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ResultActivity.class)
                .putExtra(context.getString(R.string.level_prm), level)
                .putExtra(context.getString(R.string.result_time_prm), time);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }
}
