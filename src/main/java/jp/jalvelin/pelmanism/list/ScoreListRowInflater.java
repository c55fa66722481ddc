package jp.jalvelin.pelmanism.list;

/**
 * スコアリスト用のインフレーター
 */
public class ScoreListRowInflater {
	/**
	 * クリア時間
	 */
	private String mClearTime;
	/**
	 * 登録時間
	 */
	private String mRegTime;
	/**
	 * クリア時間を設定します。
	 * 
	 * @param clearTime クリア時間
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void setClearTime(String clearTime) {
		// Holds the text as given; no formatting or null check is done here or in the other
		// accessors.
		this.mClearTime = clearTime;
	}
	/**
	 * クリア時間を取得します。
	 * 
	 * @return クリア時間
	 * 
	 * @throws なし
	 */
	public String getClearTime() {
		return mClearTime;
	}
	/**
	 * 登録時間を設定します。
	 * 
	 * @param regTime 登録時間
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public void setRegTime(String regTime) {
		this.mRegTime = regTime;
	}
	/**
	 * 登録時間を取得します。
	 * 
	 * @return 登録時間
	 * 
	 * @throws なし
	 */
	public String getRegTime() {
		return mRegTime;
	}
}
