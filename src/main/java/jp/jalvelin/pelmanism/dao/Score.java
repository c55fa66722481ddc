package jp.jalvelin.pelmanism.dao;

/**
 * 戦績TBLクラス
 */
public class Score {

    /** ID */
    private int mId;

    /** レベル */
    private int mLevel;

    /** クリアタイム */
    private String mClearTime;

    /** 登録日時 */
    private String mRegTime;

    /**
     * IDを設定する
     * @param int ID
     */
    public void setId(int id) {
        // Plain holder; no field is checked against the table.
        this.mId = id;
    }

    /**
     * IDを取得する
     * @return int ID
     */
    public int getId() {
        return mId;
    }

    /**
     * レベル設定
     * @param int level 難易度
     */
    public void setLevel(int level) {
        this.mLevel = level;
    }

    /**
     * レベル取得
     * @return int レベル
     */
    public int getLevel() {
        return mLevel;
    }

    /**
     * クリアタイム設定
     * @param String clearTime クリアタイム文字列
     */
    public void setClearTime(String clearTime) {
        this.mClearTime = clearTime;
    }

    /**
     * クリアタイム取得
     * @return String クリアタイム
     */
    public String getClearTime() {
        return mClearTime;
    }

    /**
     * 登録日時
     * @param String regTime 登録日時
     */
    public void setRegTime(String regTime) {
        this.mRegTime = regTime;
    }

    /**
     * 登録日時取得
     * @return String 登録日時
     */
    public String getRegTime() {
        return mRegTime;
    }
}
