/*
 * Follows the path from the start screen's Help button to the help screen: the started intent must
 * target HelpActivity, the help text must be on screen, and a single Back press must leave the
 * activity finishing.
 */
package jp.jalvelin.pelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpOpensFromStartAndBackLeaves() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.help_button).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // innerText gathers the text of the whole view tree, so this passes wherever in the help
        // layout the phrase sits.
        assertTrue(shadowOf(help.getWindow().getDecorView()).innerText().contains("20 seconds off the clock"));
        // The shared helper sends only ACTION_DOWN, which is the event HelpActivity.onKeyDown
        // reacts to.
        ResultActivityTest.pressBack(help);
        assertTrue(help.isFinishing());
    }
}
