package jp.jalvelin.pelmanism.common;

import jp.jalvelin.pelmanism.R;

/**
 * 共通値保持クラス
 */
public class Const {

    /** タイムオーバー時のタイム */
    public static final String TIME_OVER = "00:00.00";

    /** カード表示時間 */
    public static final int CARD_DURATION = 90;

    /** 表示カード枚数 */
    public static final int CARD_NUM = 20;

    /**
     * カード番号初期位置
     *
     * カード番号が枚数に関係なく、その番号が取りうる値を超える値を初期値として設定する。
     * 枚数を変更する場合、value値を基に変更すること。
     */
    public static final int CARD_POS_INI = 99;

    /** レベル定義 */
    public static final int LEVEL_RES_ID[] = {
        R.string.level_easy,
        R.string.level_normal,
        R.string.level_hard,
        R.string.level_very_hard
    };
}
