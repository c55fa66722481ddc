package jp.jalvelin.pelmanism.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesManager ユーティリティ
 */
public class SharedPreferencesManager {
	/**
	 * ファイル名　SharePreference用
	 */
	private final static String fName = "appData";
	/**
	 * コンテキスト　SharePreference用
	 */
	private static Context mContext;

	/** 
	 * レベル キー
	 */
	public static final String LEVEL = "level";
	/**
	 * コンストラクタ
	 * 
	 * @param c コンテキスト
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public SharedPreferencesManager(Context c){
		// The context is stored statically, so the latest constructed instance decides the context
		// every instance reads and writes through.
		mContext = c;
	}
	/**
	 * データを読み込みます。
	 * 
	 * @param tag タグ
	 * @param flg デフォルトフラグ
	 * 
	 * @return データを読み込みます。
	 * 
	 * @throws なし
	 */
	public boolean read(String tag,boolean flg) {
		// All keys live in one private preferences file named by fName, shared by every overload.
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		
		return pref.getBoolean(tag, flg);
	}
	/**
	 * データを読み込みます。
	 * 
	 * @param tag タグ
	 * @param num デフォルト数
	 * 
	 * @return データを読み込みます。
	 * 
	 * @throws なし
	 */
	public int read(String tag, int num) {
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		
		return pref.getInt(tag, num);
	}
	/**
	 * データを読み込みます。
	 * 
	 * @param tag タグ
	 * 
	 * @return データを読み込みます。
	 * 
	 * @throws なし
	 */
	public long read(String tag) {
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		// Returns 0 when the key is absent; a stored value of a different type under the same key
		// makes the getter throw.
		return pref.getLong(tag, 0);
	}
	/**
	 * データを読み込みます。
	 * 
	 * @param tag タグ
	 * @param str デフォルト文字列
	 * 
	 * @return データを読み込みます。
	 * 
	 * @throws なし
	 */
	public String read(String tag,String str) {
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		return pref.getString(tag, str);
	}
	/**
	 * データを書き込みます。
	 * 
	 * @param tag タグ
	 * @param flg フラグ
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void write(String tag,boolean flg){
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(tag, flg);
		// commit writes synchronously on the calling thread and its success result is ignored.
		e.commit();
	}
	/**
	 * データを書き込みます。
	 * 
	 * @param tag タグ
	 * @param nInt 数字
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void write(String tag,int nInt){
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.putInt(tag, nInt);
		e.commit();
	}
	/**
	 * データを書き込みます。
	 * 
	 * @param tag タグ
	 * @param lInt
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void write(String tag,long lInt){
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.putLong(tag, lInt);
		e.commit();
	}
	/**
	 * データを書き込みます。
	 * 
	 * @param tag タグ
	 * @param str 文字列
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void write(String tag,String str){
		SharedPreferences pref 
		= mContext.getSharedPreferences(fName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.putString(tag, str);
		e.commit();
	}
}
