/*
 * Checks the records screen. It lists at most ten times for the level passed in the intent,
 * largest first, and names the neighbouring levels on left and right buttons, hiding a button at
 * either end. When a level has no rows, the empty-text view shows instead.
 */
package jp.jalvelin.pelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    @Test
    public void showsTheTenBestOfALevelAndSwitchesLevels() {
        // i % 10 gives eleven level 2 rows, 00:00.00 to 09:00.00 plus a second 00:00.00; only ten
        // are listed, 09:00.00 first and 00:00.00 last, so one 00:00.00 is left out.
        for (int i = 0; i < 11; i++) {
            ResultActivityTest.insert(2, String.format("0%d:00.00", i % 10));
        }
        ScoreActivity activity = records(2);
        assertEquals("Hard", text(activity, R.id.title));
        assertEquals("Normal", text(activity, R.id.left_button));
        assertEquals("Very Hard", text(activity, R.id.right_button));
        ListView list = (ListView) activity.findViewById(R.id.score_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(10, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("09:00.00", ((TextView) first.findViewById(R.id.clear_time)).getText().toString());
        // Every row here has a reg_time ending in :02, from ResultActivityTest.insert at level 2.
        assertEquals("2026-12-01 10:00:02", ((TextView) first.findViewById(R.id.reg_time)).getText().toString());
        assertEquals("00:00.00", ((TextView) adapter.getView(9, null, list).findViewById(R.id.clear_time)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyTextView).getVisibility());

        // Hard to Very Hard, the last level, hides the right button as INVISIBLE; with no rows the
        // list is empty and the empty text shows.
        activity.findViewById(R.id.right_button).performClick();
        assertEquals("Very Hard", text(activity, R.id.title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right_button).getVisibility());
        assertTrue(list.getAdapter().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyTextView).getVisibility());
    }

    @Test
    public void firstLevelHasNoLeftButton() {
        // Level 0, Easy, is the first, so its left button is invisible.
        ScoreActivity activity = records(0);
        assertEquals("Easy", text(activity, R.id.title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.left_button).getVisibility());
        assertEquals("Normal", text(activity, R.id.right_button));
    }

    private static String text(ScoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ScoreActivity records(int level) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ScoreActivity.class)
                .putExtra(context.getString(R.string.level_prm), level);
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }
}
