/*
 * Shows the game-over screen and serves its ads before the screen closes. onCreate assigns
 * mLayout, builds the interstitial and asks the inherited loadInterstitial to load it. onResume
 * sends a new banner request each time. The back key and the OK button both call showInterstitial
 * with mLayout and then finish, so both depend on the setup done in onCreate.
 */
package jp.jalvelin.pelmanism;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.jalvelin.pelmanism.extend.ExtendActivity;

/**
 * ゲームオーバー画面
 */
public class GameOverActivity extends ExtendActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over_activity);

        // mLayout is assigned before the ad calls because loadInterstitial and showInterstitial
        // both receive it.
        mLayout = (LinearLayout)findViewById(R.id.layout);

        // 広告の初期設定
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(
                getString(R.string.interstitial_ad_unit_id));
        // 広告をロード
        loadInterstitial(mLayout);

        Button okButton = (Button)findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh banner request is sent on every resume, not only once at creation.
        AdView adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * キーイベント処理
     * @return 処理結果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // 広告を表示
                showInterstitial(mLayout, false);
                finish();
                break;
        }
        // The back key still reaches the superclass after finish, so its default handling also
        // runs; other keys pass straight through.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * OKボタン処理
     */
    @Override
    public void onClick(View v) {
        // 広告を表示
        showInterstitial(mLayout, false);

        finish();

    }

}
