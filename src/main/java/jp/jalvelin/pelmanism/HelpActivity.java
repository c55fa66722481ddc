/*
 * Shows the help layout and prepares an interstitial ad when created, then on Back shows that ad
 * over the layout and finishes. mLayout and mInterstitial are not declared here, so they come from
 * ExtendActivity, and both must be set before loadInterstitial or showInterstitial uses them.
 */
package jp.jalvelin.pelmanism;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import jp.jalvelin.pelmanism.extend.ExtendActivity;

/**
 * Helpアクティビティ
 */
public class HelpActivity extends ExtendActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        // The layout must be found before loadInterstitial below, which receives it.
        mLayout = (LinearLayout) findViewById(R.id.layout);

        // インタースティシャル広告
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadInterstitial(mLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The ad is requested before finish(), and the Back event is not consumed, so it
                // still falls through to super.onKeyDown below.
                showInterstitial(mLayout, false);
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
