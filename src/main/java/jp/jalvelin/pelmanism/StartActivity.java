/*
 * Title screen that opens the game, the score list and help, and lets the player cycle the
 * difficulty level. The level is loaded from SharedPreferences on create, defaulting to 1, and
 * shown on the setting button. It is saved back on each change and passed to the score screen as
 * an Intent extra. The back key only calls the inherited showInterstitial with true and is
 * consumed, so the key press itself does not finish this activity.
 */
package jp.jalvelin.pelmanism;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.jalvelin.pelmanism.common.Const;
import jp.jalvelin.pelmanism.extend.ExtendActivity;
import jp.jalvelin.pelmanism.util.LogUtil;
import jp.jalvelin.pelmanism.util.SharedPreferencesManager;

/**
 * Startアクティビティ
 */
public class StartActivity extends ExtendActivity implements
        View.OnClickListener {

    /** SharedPreferencesManager */
    private SharedPreferencesManager mSpref;

    /** レベル */
    private int mLevel;

    /** セッティングボタン */
    private Button mSettingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        mLayout = (LinearLayout) findViewById(R.id.layout);

        // インタースティシャル広告
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadInterstitial(mLayout);

        // レベル読み込み
        // 取得できない場合は、1
        mSpref = new SharedPreferencesManager(this);
        // Indexes Const.LEVEL_RES_ID, so a stored value must lie in 0 to 3.
        mLevel = mSpref.read(SharedPreferencesManager.LEVEL, 1);

        // スタートボタン
        Button startButton = (Button) findViewById(R.id.start_button);
        startButton.setOnClickListener(this);

        // 記録ボタン
        Button scoreButton = (Button) findViewById(R.id.score_button);
        scoreButton.setOnClickListener(this);

        // セッティングボタン
        mSettingButton = (Button) findViewById(R.id.setting_button);
        mSettingButton.setText(getString(Const.LEVEL_RES_ID[mLevel]));
        mSettingButton.setOnClickListener(this);

        // ヘルプボタン
        Button helpButton = (Button) findViewById(R.id.help_button);
        helpButton.setOnClickListener(this);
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
                // ２回に１回、終了ダイアログを表示する
                showInterstitial(mLayout, true);
                // Returning true stops the framework from handling back, so the activity is not
                // closed here.
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.start_button:
                // スタートボタンが押された場合、Pelmanismアクティビティを呼び出す。
                i = new Intent(this, PelmanismActivity.class);
                break;

            // 記録ボタンが押された場合、Scoreアクティビティを呼び出す。
            case R.id.score_button:
                i = new Intent(this, ScoreActivity.class);
                // ScoreActivity opens on the level currently chosen here.
                i.putExtra(
                        getString(R.string.level_prm),
                        mLevel);
                break;

            // セッティングボタンが押された場合、レベルを変更し、内容も変更する。
            case R.id.setting_button:
                // Incrementing and then taking the remainder by the four levels wraps around: 3
                // becomes 4 then 0, while 1 becomes 2.
                mLevel++;
                mLevel %= Const.LEVEL_RES_ID.length;
                LogUtil.print("level", mLevel);
                // Saved at once so that the next onCreate reads the new level.
                mSpref.write(SharedPreferencesManager.LEVEL, mLevel);
                mSettingButton.setText(getString(Const.LEVEL_RES_ID[mLevel]));
                // Returns early because this case builds no Intent; falling through would call
                // startActivity with i still null.
                return;
            case R.id.help_button:
                // ヘルプボタンが押された場合、Helpアクティビティを呼び出す。
                i = new Intent(this, HelpActivity.class);
                break;
            default:
                break;
        }
        startActivity(i);
    }
}
