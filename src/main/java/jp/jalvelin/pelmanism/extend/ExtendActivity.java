/*
 * Base activity that requests an interstitial ad each time the window gains focus and shows it on
 * demand, alternating with a quit-confirmation dialog on back presses. Subclasses must assign
 * mInterstitial before focus arrives, because onWindowFocusChanged calls loadInterstitial, which
 * uses it directly. showInterstitial uses the parity of mInterstitialCnt to pick between the ad
 * and dialog DLG_FINISH, which onCreateDialog builds.
 */
package jp.jalvelin.pelmanism.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jp.jalvelin.pelmanism.R;
import jp.jalvelin.pelmanism.util.LogUtil;

/**
 * アクティビティ継承用のActivity
 */
public abstract class ExtendActivity extends AppCompatActivity {
	// リソース定数
	protected static final int DLG_FINISH = 0;
	/**
	 * 広告
	 */
	protected ViewGroup mLayout;
	/**
	 * 広告
	 */
	protected InterstitialAd mInterstitial;
	/**
	 * 戻るボタンカウンタ
	 */
	protected int mInterstitialCnt;
	/**
	 * 作成時に呼び出されるルーチンです。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * ウィンドウフォーカス変更時に呼び出されるルーチンです。
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged (hasFocus);
		if (hasFocus) {
			// A new ad request is made on every focus gain, for example when a dialog closes.
			loadInterstitial(mLayout);
		}
	}
	/**
	 * 広告を読み込むルーチンです。
	 * 
	 * @param view
	 */
	public void loadInterstitial(View view) {
		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}
	/**
	 * 広告を表示するルーチンです。
	 * 
	 * @param view
	 * @param backFlg
	 */
	public void showInterstitial(View view, boolean backFlg) {
		// 戻るボタンの場合
		if(backFlg) {
			// ２回に１回、終了ダイアログを表示する
			if(mInterstitialCnt % 2 != 1) {
				// Counts 0, 2, 4 reach this branch and try the ad; counts 1, 3 open the dialog
				// instead.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					// When the ad is not ready nothing is shown, yet the count still advances, so
					// the next back press opens the dialog.
					LogUtil.print("showInterstitial", new String[] {"Interstitial ad was not ready to be shown."});
				}
			} else {
				showDialog(DLG_FINISH);
			}
			// Incremented after either branch so successive back presses alternate.
			mInterstitialCnt++;
		} else {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			} else {
				LogUtil.print("showInterstitial", new String[] {"Interstitial ad was not ready to be shown."});
			}
		}
	}
	/**
	 * ダイアログを作成します。
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch(id) {
		// 終了ダイアログ
		case DLG_FINISH:
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int whichButton) {
					// OK closes this activity; Cancel only dismisses the dialog.
					finish();
				}
			};
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			};
			ret = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getString(R.string.app_name))
			.setMessage(getString(R.string.finish_state))
			.setPositiveButton(android.R.string.ok, positiveListener)
			.setNegativeButton(android.R.string.cancel, negativeListener)
			.create();
			break;
		}
		// Any id other than DLG_FINISH yields null.
		return ret;
	}
}
