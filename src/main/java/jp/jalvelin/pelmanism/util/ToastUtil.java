package jp.jalvelin.pelmanism.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.jalvelin.pelmanism.R;

/**
 * トーストユーティリティ
 */
public class ToastUtil {
	/**
	 * Toastを短い時間表示します。
	 * 
	 * @param context コンテキスト
	 * @param msg メッセージ
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void dispShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Toastを長い時間表示します。
	 * 
	 * @param context コンテキスト
	 * @param msg メッセージ
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void dispLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	/**
	 * トーストオブジェクトを作成します。
	 * 
	 * @param context コンテキスト
	 * @param text テキスト
	 * @param duration 時間
	 * @param size サイズ
	 * 
	 * @return トーストオブジェクト
	 * 
	 * @throws なし
	 */
	public static Toast makeText(Context context, CharSequence text, int duration, float size) {
		// Unlike dispShort and dispLong this returns without showing; the caller must call show.
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toast, null);
		TextView tv = (TextView)v.findViewById(R.id.message);
		tv.setText(text);
		// The size is passed to setTextSize, so it is read in scaled pixels.
		tv.setTextSize(size);
		toast.setView(v);
		toast.setDuration(duration);
		return toast;
	}
}
