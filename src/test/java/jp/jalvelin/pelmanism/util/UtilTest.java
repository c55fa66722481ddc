/*
 * Covers two helpers. ToastUtil shows short and long toasts and builds a toast whose message view
 * takes a text size in sp. StringUtil's kana checks accept only strings made wholly of hiragana,
 * wholly of katakana, or of both.
 */
package jp.jalvelin.pelmanism.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.jalvelin.pelmanism.R;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void toastsShowTheirText() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.dispShort(context, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        ToastUtil.dispLong(context, "long");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        Toast toast = ToastUtil.makeText(context, "custom", Toast.LENGTH_SHORT, 20f);
        TextView message = (TextView) toast.getView().findViewById(R.id.message);
        assertEquals("custom", message.getText().toString());
        // The size is given in sp, so 20 sp becomes 20 times scaledDensity pixels.
        assertEquals(20f * context.getResources().getDisplayMetrics().scaledDensity, message.getTextSize(), 0.01f);
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void kanaChecks() {
        assertTrue(StringUtil.isHiragana("あいう"));
        assertFalse(StringUtil.isHiragana("アイウ"));
        assertTrue(StringUtil.isKatakana("アイウ"));
        assertFalse(StringUtil.isKatakana("あいう"));
        assertTrue(StringUtil.isHiraganaKatakana("あいアイ"));
        assertFalse(StringUtil.isHiraganaKatakana("abc"));
        // An empty string is not hiragana, and one Latin letter makes a mixed string fail.
        assertFalse(StringUtil.isHiragana(""));
        assertFalse(StringUtil.isHiraganaKatakana("あa"));
    }
}
