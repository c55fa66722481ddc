package jp.jalvelin.pelmanism.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * カスタムテキストビュー
 */
public class CustomTextView extends TextView {
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param attrs ＡｔｔｒｉｂｕｔｅＳｅｔ
	 * @param defStyle スタイル
	 */
	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		// This is the only constructor; it adds nothing to TextView's own setup.
		super(context, attrs, defStyle);
	}
}
