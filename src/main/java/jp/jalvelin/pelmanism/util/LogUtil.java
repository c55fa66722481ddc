package jp.jalvelin.pelmanism.util;

/**
 * ログ ユーティリティ
 */
public class LogUtil {
	/**
	 * デバッグ文字列の出力用です（出力は無効）。
	 * 
	 * @param tag タグ
	 * @param str デバッグ文字列
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void print(String tag, String... str) {
	}
	/**
	 * デバッグ文字列の出力用です（出力は無効）。
	 * 
	 * @param tag タグ
	 * @param nInt 数値
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void print(String tag, int nInt) {
	}
	/**
	 * デバッグ文字列の出力用です（出力は無効）。
	 * 
	 * @param tag タグ
	 * @param lInt 数値
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void print(String tag, long lInt) {
	}
	/**
	 * デバッグ文字列の出力用です（出力は無効）。
	 * 
	 * @param tag タグ
	 * @param dInt 数値
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public static void print(String tag, double dInt) {
	}
}
