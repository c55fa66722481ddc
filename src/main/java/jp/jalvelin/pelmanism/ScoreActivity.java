/*
 * Lists up to ten stored clear times, with their registration times, for one level, starting from
 * the level passed in the Intent (default 1). The left and right buttons step the level down or
 * up. Each step relabels both buttons with the neighbouring level names, updates the title and
 * reruns the query. The buttons hide at the ends of Const.LEVEL_RES_ID, so these steps keep mLevel
 * inside its range. When a level has no rows, the ListView falls back to its empty view.
 */
package jp.jalvelin.pelmanism;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import jp.jalvelin.pelmanism.common.Const;
import jp.jalvelin.pelmanism.dao.SQliteAccss;
import jp.jalvelin.pelmanism.extend.ExtendActivity;
import jp.jalvelin.pelmanism.list.ScoreListRowAdapter;
import jp.jalvelin.pelmanism.list.ScoreListRowInflater;

/**
 * Scoreアクティビティ
 */
public class ScoreActivity extends ExtendActivity implements
        View.OnClickListener {

    /** タイトル */
    private TextView mTitle;

    /** 空TextView */
    private TextView mEmptyTextView;

    /** クリアタイムリスト */
    private ListView mScoreList;

    /** 左ボタン */
    private Button mLeftButton;

    /** 右ボタン */
    private Button mRightButton;

    /** レベル */
    private int mLevel;

    /** ProgressBar */
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_activity);

        mLayout = (FrameLayout) findViewById(R.id.layout);

        // インタースティシャル広告
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadInterstitial(mLayout);

        // 引数取得
        Intent intent = getIntent();
        // Used directly as an index into Const.LEVEL_RES_ID, so it must be 0 to 3.
        mLevel = intent.getIntExtra(
                getString(R.string.level_prm), 1);

        // タイトル設定
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getString(Const.LEVEL_RES_ID[mLevel]));

        // ListViewの空設定
        mEmptyTextView = (TextView) findViewById(R.id.emptyTextView);

        // スコアリスト
        mScoreList = (ListView) findViewById(R.id.score_list);
        // When selectScore attaches an adapter with no rows, this text view is shown in place of
        // the list.
        mScoreList.setEmptyView(mEmptyTextView);

        // 左ボタン
        mLeftButton = (Button) findViewById(R.id.left_button);
        mLeftButton.setOnClickListener(this);
        // Must run after mLeftButton is assigned. At level 0 it hides the button; otherwise it
        // labels the button with the lower level's name.
        leftInvisible(mLevel);

        // 右ボタン
        mRightButton = (Button) findViewById(R.id.right_button);
        mRightButton.setOnClickListener(this);
        // At the last index (3 with four levels) the button is hidden; below that it shows the
        // name of level + 1.
        rightInvisible(mLevel);

        // Progress
        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        // スコア設定
        selectScore(mLevel);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // AdMobの実装。
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showInterstitial(mLayout, false);
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // 左ボタンが押された場合、レベルを下げて、
        // 内容を更新する。
        switch (v.getId()) {
            case R.id.left_button:
                // Only reachable while the left button is visible, that is at level 1 or more, so
                // the result is at least 0.
                mLevel--;
                break;

            // 右ボタンが押された場合、レベルを上げて、
            // 内容を更新する。
            case R.id.right_button:
                // Likewise only reachable below the last level, so the result stays at most 3.
                mLevel++;
                break;
            default:
                break;
        }
        // Every click, including the default case, refreshes both buttons, the title and the list
        // for the current level.
        leftInvisible(mLevel);
        rightInvisible(mLevel);
        mTitle.setText(getString(Const.LEVEL_RES_ID[mLevel]));
        selectScore(mLevel);
    }

    /**
     * 左ボタン不可視判定設定
     *
     * 表示対象の先頭である場合、左に選択できる対象は無い。
     * 不可視に設定
     * @param int level
     */
    private void leftInvisible(int level) {
        if (level == 0) {
            // INVISIBLE rather than GONE keeps the button's slot in the layout.
            mLeftButton.setVisibility(View.INVISIBLE);
        } else {
            mLeftButton.setText(getString(Const.LEVEL_RES_ID[level - 1]));
            mLeftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右ボタン不可視判定設定
     *
     * 表示対象の末尾である場合、右に選択できる対象は無い。
     * 不可視に設定
     * @param int level
     */
    private void rightInvisible(int level) {
        // With the four entries in Const this compares against 3.
        if (level == Const.LEVEL_RES_ID.length - 1) {
            mRightButton.setVisibility(View.INVISIBLE);
        } else {
            mRightButton.setText(getString(Const.LEVEL_RES_ID[level + 1]));
            mRightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 最高記録設定
     *
     * 最高記録リスト10件を表示する。
     * @param int レベル
     */
    private void selectScore(int level) {
        // A fresh list and adapter are built on each call. Rows are added to the list after the
        // adapter is created but before setAdapter attaches it.
        ArrayList<ScoreListRowInflater> inflaterList = new ArrayList<ScoreListRowInflater>();
        ScoreListRowAdapter scoreListRowAdapter = new ScoreListRowAdapter(
                this,
                R.layout.score_row,
                inflaterList);

        // DESC on the text column puts the largest clear_time strings first, and LIMIT 10 caps the
        // list. The level is concatenated into the SQL as an int.
        Cursor c = SQliteAccss.selectDb(
                this,
                "SELECT clear_time, reg_time FROM T_score" +
                        " WHERE level = " + level +
                        " ORDER BY clear_time DESC LIMIT 10");

        // selectDb returns null when the level has no rows. The adapter then stays empty and the
        // empty view shows.
        if (c != null) {
            mProgress.setVisibility(View.VISIBLE);
            c.moveToFirst();
            // A do-while is fine here because a non-null cursor from selectDb has at least one
            // row. Column 0 is clear_time and column 1 is reg_time, in SELECT order.
            do {
                ScoreListRowInflater scoreListRowInflater = new ScoreListRowInflater();
                scoreListRowInflater.setClearTime(c.getString(0));
                scoreListRowInflater.setRegTime(c.getString(1));
                inflaterList.add(scoreListRowInflater);
            } while (c.moveToNext());
            c.close();
        }
        mScoreList.setAdapter(scoreListRowAdapter);
        // Hidden again whether or not any rows were found.
        mProgress.setVisibility(View.INVISIBLE);
    }
}
