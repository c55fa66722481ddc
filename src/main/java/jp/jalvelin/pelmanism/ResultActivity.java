/*
 * Shows the result of a finished round. The level and clear time arrive as Intent extras and are
 * joined into one caption. A high-score image appears only when the best stored time for that
 * level equals this time. The inherited interstitial is prepared in onCreate and shown on leaving,
 * by the OK button or the back key, before finish(). The banner request and the high-score lookup
 * run in onResume, so they repeat each time the screen returns to the foreground.
 */
package jp.jalvelin.pelmanism;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.jalvelin.pelmanism.common.Const;
import jp.jalvelin.pelmanism.dao.SQliteAccss;
import jp.jalvelin.pelmanism.extend.ExtendActivity;

/**
 * Resultアクティビティ
 */
public class ResultActivity extends ExtendActivity implements
        View.OnClickListener {

    /** レベル */
    private int mLevel;

    /** 結果タイム */
    private String mResultTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);

        mLayout = (LinearLayout) findViewById(R.id.layout);

        // インタースティシャル広告
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadInterstitial(mLayout);

        // 引数取得
        Intent intent = getIntent();
        // Defaults to 1 when the caller sends no level. The value indexes Const.LEVEL_RES_ID, so
        // it must stay within 0 to 3.
        mLevel = intent.getIntExtra(
                getString(R.string.level_prm), 1);
        mResultTime = intent.getStringExtra(
                getString(R.string.result_time_prm));

        // クリアタイム
        TextView clearTime = (TextView) findViewById(R.id.clear_time);
        // The caption is the level name followed by the clear_time template with the time string
        // filled in.
        clearTime.setText(
                getString(Const.LEVEL_RES_ID[mLevel]) +
                String.format(
                        getString(R.string.clear_time),
                        mResultTime));

        // OKボタン
        Button okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // AdMobの実装。
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // ハイスコアイメージ
        // クリアタイムがハイスコアの場合、表示。
        ImageView hiScore = (ImageView) findViewById(R.id.hiscore);
        // This queries the database on every resume. GONE rather than INVISIBLE gives up the
        // image's space when the time is not a record.
        if (!isHiScore(this, mLevel, mResultTime)) {
            hiScore.setVisibility(View.GONE);
        } else {
            hiScore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same exit path as onClick: the interstitial call comes before finish().
                showInterstitial(mLayout, false);
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * クリアタイムmsec変換
     *
     * クリアタイム(分:秒.小数部)をmsec変換
     * @param String resultTime タイム文字列
     * @return long ミリ秒
     */
    private long cnvResultTime2Msec(String resultTime) {
        String splitTimeMinute[] = resultTime.split(":");
        String splitTimeSec[] = splitTimeMinute[1].split("\\.");
        long minute = Long.valueOf(splitTimeMinute[0]) * 60 * 1000;
        long sec = Long.valueOf(splitTimeSec[0]) * 1000;
        long msec = Long.valueOf(splitTimeSec[1]);

        return minute + sec + msec;
    }

    /**
     * ハイスコア判定
     *
     * 最高記録であるかを判定する
     * @param Context context
     * @param int level
     * @param String clearTime
     * @return boolean true:最高記録である false:最高記録でない
     */
    private boolean isHiScore(Context context, int level, String clearTime) {
        // Starts false, so an empty table for the level or a query error (selectDb returns null in
        // both cases) counts as not a record.
        boolean result = false;

        // 最高記録判定
        Cursor c = SQliteAccss.selectDb(
                context,
                "SELECT clear_time FROM T_score" +
                        " WHERE level = " +
                        String.valueOf(level) +
                        " ORDER BY clear_time DESC LIMIT 1");
        // selectDb returns a cursor only when at least one row exists, so moveToFirst lands on a
        // row.
        if (c != null) {
            c.moveToFirst();
            // The query sorts clear_time as text, descending, and keeps one row, so this is a
            // plain string match against the largest stored value. A time equal to that top entry
            // counts as a record, e.g. "00:45.10" against a stored "00:45.10".
            if (clearTime.equals(c.getString(0))) {
                c.close();
                result = true;
            } else {
                c.close();
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        showInterstitial(mLayout, false);
        finish();
    }
}
