package jp.jalvelin.pelmanism.util;

/**
 * 文字列ユーティリティ
 */
public class StringUtil {
	/**
	 * ひらがな判定を行います。
	 * 
	 * @param str 判定文字列
	 * 
	 * @return ひらがなの場合は、TRUE
	 * 
	 * @throws なし
	 */
	public static boolean isHiragana(String str) {
		// Anchors plus + mean an empty string returns false; a null argument throws.
		return str.matches("^[\\u3040-\\u309F]+$");
	}
	/**
	 * カタカナ判定を行います。
	 * 
	 * @param str 判定文字列
	 * 
	 * @return カタカナの場合は、TRUE
	 * 
	 * @throws なし
	 */
	public static boolean isKatakana(String str) {
		return str.matches("^[\\u30A0-\\u30FF]+$");
	}
	/**
	 * ひらがなカタカナ判定を行います。
	 * 
	 * @param str 判定文字列
	 * 
	 * @return ひらがなカタカナの場合は、TRUE
	 * 
	 * @throws なし
	 */
	public static boolean isHiraganaKatakana(String str) {
		// The two ranges are adjacent, so this accepts any mix of hiragana and katakana
		// characters.
		return str.matches("^[\\u3040-\\u309F\\u30A0-\\u30FF]+$");
	}
}
