/*
 * Runs a memory card game of 20 cards forming 10 pairs of images. onCreate reads the level,
 * shuffles the pairs into mCardList and binds each slot's views. onStart runs a countdown of
 * chained one-second animations, and the last one hides the card images, starts the clock and
 * starts a watcher thread. Each tap turns a card through applyRotation, DisplayNextView and
 * SwapViews, while the two open-card slots hold the current pair until SwapViews judges it. A
 * mismatch schedules Back2FrontTimerTask to close both cards and counts toward a time penalty.
 * Once the finish flag is set, CountWatchTimerTask plays the finish animation and opens the
 * game-over screen, or stores the time and opens the result screen.
 */
package jp.jalvelin.pelmanism;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.jalvelin.pelmanism.common.Const;
import jp.jalvelin.pelmanism.dao.SQliteAccss;
import jp.jalvelin.pelmanism.extend.ExtendActivity;
import jp.jalvelin.pelmanism.util.LogUtil;
import jp.jalvelin.pelmanism.util.Rotate3dAnimation;
import jp.jalvelin.pelmanism.util.SharedPreferencesManager;
import jp.jalvelin.pelmanism.view.CountDownView;

public class PelmanismActivity extends ExtendActivity implements View.OnClickListener,
        Animation.AnimationListener {

    /** 難易度 */
    private int mLevel;
    /** 重なり順 */
    private List<Integer> mCardList;
    /** オープンカード */
    private int[] mOpenCardResId;
    /**
     * Const.CARD_POS_INI (99) marks an empty slot, since valid positions are 0 to 19. A value of 0
     * in mOpenCardResId also means empty; the code relies on drawable ids being nonzero.
     */
    private int[] mOpenCardPos;
    /** 正解したカード */
    private int mCorrectCnt;
    /** タイムアタックカウンター */
    private CountDownView mCountDown;
    /** 直前の組が正解だったか */
    private boolean mPreCorrectFlg;
    /** 効果音 */
    private SoundPool mSoundPool;
    /**
     * Sample ids returned by SoundPool.load; they belong to the pool that made them, and onStart
     * replaces that pool each time.
     */
    private int mCardSe;
    private int mSuccessSe;
    private int mErrorSe;
    private int mFinishSe;
    private int mSoundIdCountSe2;
    private int mSoundIdCountSe1;
    /**
     * Plays the first countdown tick outside the pool; it is created in onStart.
     */
    private MediaPlayer mCountSe1;
    // アニメーション用インスタンス
    private AlphaAnimation mAlphaAnimation2;
    private AlphaAnimation mAlphaAnimation1;
    private AlphaAnimation mAlphaAnimation3;

    /**
     * Countdown labels shown in turn: mText3 first, then mText2, then mText1.
     */
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;

    /**
     * Index i in this array and in FRONT_RES_ID, BACK_RES_ID and CORRECT_RES_ID names the parts of
     * one card slot, so the four must keep the same length and order.
     */
    final private int CARD_RES_ID[] = { R.id.card1, R.id.card2, R.id.card3,
            R.id.card4, R.id.card5, R.id.card6, R.id.card7, R.id.card8, R.id.card9, R.id.card10,
            R.id.card11, R.id.card12, R.id.card13, R.id.card14, R.id.card15, R.id.card16,
            R.id.card17, R.id.card18, R.id.card19, R.id.card20 };
    final private int FRONT_RES_ID[] = { R.id.front1, R.id.front2,
            R.id.front3, R.id.front4, R.id.front5, R.id.front6, R.id.front7, R.id.front8, R.id.front9,
            R.id.front10, R.id.front11, R.id.front12, R.id.front13, R.id.front14, R.id.front15,
            R.id.front16, R.id.front17, R.id.front18, R.id.front19, R.id.front20 };
    final private int BACK_RES_ID[] = { R.id.back1, R.id.back2, R.id.back3,
            R.id.back4, R.id.back5, R.id.back6, R.id.back7, R.id.back8, R.id.back9, R.id.back10,
            R.id.back11, R.id.back12, R.id.back13, R.id.back14, R.id.back15, R.id.back16,
            R.id.back17, R.id.back18, R.id.back19, R.id.back20 };
    final private int CORRECT_RES_ID[] = { R.id.correct1, R.id.correct2,
            R.id.correct3, R.id.correct4, R.id.correct5, R.id.correct6, R.id.correct7, R.id.correct8,
            R.id.correct9, R.id.correct10, R.id.correct11, R.id.correct12, R.id.correct13,
            R.id.correct14, R.id.correct15, R.id.correct16, R.id.correct17, R.id.correct18,
            R.id.correct19, R.id.correct20 };
    /**
     * Thirteen images are listed, but backImgSet takes only the first ten after shuffling, so each
     * game uses a random ten of them.
     */
    final private Integer CARD_IMG_RES_ID[] = { R.drawable.card_back_a,
            R.drawable.card_back_b, R.drawable.card_back_c, R.drawable.card_back_d,
            R.drawable.card_back_e, R.drawable.card_back_f, R.drawable.card_back_g,
            R.drawable.card_back_h, R.drawable.card_back_i, R.drawable.card_back_j,
            R.drawable.card_back_k, R.drawable.card_back_l, R.drawable.card_back_m, };

    /** 制限時間 */
    private long mStopTime[] = {600000, 300000, 180000, 120000};
    /**
     * Mistakes allowed per level before a penalty; together with mMistakeCnt they form a cycle,
     * traced in onClick.
     */
    private int[] mMistakeTimes = { 4, 3, 2, 1 };
    private int mMistakeCnt;
    /**
     * Penalty in milliseconds (20 s) taken off the clock base each time the mistake cycle wraps.
     */
    private long mMistakeMinus = 20000;
    /**
     * True while a slot shows its mFront view. A tap sets it to false, and Back2FrontTimerTask or
     * an early close in onClick sets it back to true. Matched cards stay false.
     */
    private boolean mIsFront[] = { true, true, true, true, true, true, true,
            true, true, true, true, true, true, true, true, true, true, true, true, true };
    private ViewGroup mCard[] = new ViewGroup[Const.CARD_NUM];
    private ImageView mFront[] = new ImageView[Const.CARD_NUM];
    private ImageView mBack[] = new ImageView[Const.CARD_NUM];
    private ImageView mCorrect[] = new ImageView[Const.CARD_NUM];
    private TextView mFinish;
    private TextView mMistake;
    /**
     * Set once the countdown ends. Until then onClick ignores taps, and onStart replays the
     * countdown.
     */
    private boolean mStart = false;
    /**
     * Kept so that a new tap can cancel the pending close and read which positions it holds.
     */
    private Back2FrontTimerTask mBack2FrontTimerTask = null;
    private Timer mBack2FrontTimer = null;
    private CountWatchTimerTask mCountWatchTimerTask = null;
    private Timer mCountWatchTimer = null;

    /** 正しく無いカードを伏せるまでのミリ秒 */
    final int BACK2FRONT_MILL_SECOND = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelmanism_activity);

        mLayout =  (FrameLayout)findViewById(R.id.layout);

        // 広告の初期設定
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(
                getString(R.string.interstitial_ad_unit_id));

        // プリファレンス読み込み
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // The stored value must be 0 to 3, since it indexes the four-entry mStopTime and
        // mMistakeTimes arrays; 1 is used when nothing is stored.
        mLevel = sharedPreferencesManager.read(SharedPreferencesManager.LEVEL, 1);

        // トランプの背面を作成
        backImgSet(CARD_IMG_RES_ID);

        // mCardList must be built before this loop, because each mBack view takes the image at the
        // same index.
        for (int i = 0; i < Const.CARD_NUM; i++) {
            mCard[i] = (ViewGroup) findViewById(CARD_RES_ID[i]);
            mFront[i] = (ImageView) findViewById(FRONT_RES_ID[i]);
            mFront[i].setOnClickListener(this);
            mBack[i] = (ImageView) findViewById(BACK_RES_ID[i]);
            mBack[i].setImageResource(mCardList.get(i));
            mCorrect[i] = (ImageView) findViewById(CORRECT_RES_ID[i]);
        }
        mMistake = (TextView)findViewById(R.id.mistake);
        mCountDown = (CountDownView)findViewById(R.id.countdown);
        // Level 0 gets 600000 ms (10 min), level 1 gets 300000 (5 min), level 2 gets 180000 (3
        // min) and level 3 gets 120000 (2 min).
        mCountDown.setStopTime(mStopTime[mLevel]);

        mFinish = (TextView)findViewById(R.id.finish);
        // A zero marks an empty slot. SwapViews restores both slots to these values once a pair is
        // judged.
        mOpenCardResId = new int[] { 0, 0 };
        mOpenCardPos = new int[] { Const.CARD_POS_INI, Const.CARD_POS_INI };

        // カウントダウンテキスト
        mText3 = (TextView)findViewById(R.id.Text3);
        mText2 = (TextView)findViewById(R.id.Text2);
        mText1 = (TextView)findViewById(R.id.Text1);

    }

    /**
     * Activityに戻った場合
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Relies on onStart having created mSoundPool, which the lifecycle runs before each
        // onResume; onStop unloads these ids again.
        mCardSe = mSoundPool.load(this, R.raw.card, 0);
        mSuccessSe = mSoundPool.load(this, R.raw.success, 0);
        mErrorSe = mSoundPool.load(this, R.raw.error, 0);
        mFinishSe = mSoundPool.load(this, R.raw.finish, 0);

        //　バナー広告の設定
        AdView adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Redraws what is left: the level's limit before play, and after coming back what was
        // left when the game was left. The clock counts on from there once its window shows.
        mCountDown.setBase(SystemClock.elapsedRealtime());

        // onStop releases the pool, so each start makes a new one. Countdown sounds are loaded
        // here; the card and result sounds are loaded in onResume.
        mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0); // 6:最大同時再生数 0:デフォルト
        mSoundIdCountSe1 = mSoundPool.load(this, R.raw.countdown1, 0); // カウントダウンの効果音1
        mSoundIdCountSe2 = mSoundPool.load(this, R.raw.countdown2, 0); // カウントダウンの効果音2

        // The countdown runs only before play, so returning to the screen after the game has
        // started skips it.
        if(!mStart) {
            // アニメーション用インスタンス
            mAlphaAnimation3 = new AlphaAnimation(1, 1);
            mAlphaAnimation3.setDuration(1000);
            mAlphaAnimation3.setFillAfter(true);
            mAlphaAnimation3.setAnimationListener(this);
            // カウントダウンアニメーション
            mText3.startAnimation(mAlphaAnimation3);

            // Animations 2 and 1 are only prepared here; onAnimationEnd starts each one when the
            // step before it ends.
            mAlphaAnimation2 = new AlphaAnimation(1, 1);
            mAlphaAnimation2.setDuration(1000);
            mAlphaAnimation2.setFillAfter(true);
            mAlphaAnimation2.setAnimationListener(this);

            mAlphaAnimation1 = new AlphaAnimation(1, 1);
            mAlphaAnimation1.setDuration(1000);
            mAlphaAnimation1.setFillAfter(true);
            mAlphaAnimation1.setAnimationListener(this);

            // MediaPlayer plays the first tick at once, because the SoundPool samples loaded
            // above may not be ready yet. A player left from an earlier start is released first.
            if(mCountSe1 != null) {
                mCountSe1.release();
            }
            mCountSe1 = MediaPlayer.create(this, R.raw.countdown1);
            mCountSe1.start();
        }

    }

    @Override
    public void onStop(){
        super.onStop();

        // Detaches the countdown animations from their labels. If play has not begun, onStart
        // starts the chain again from mText3.
        mText3.setAnimation(null);
        mText2.setAnimation(null);
        mText1.setAnimation(null);

        if(mCountSe1 != null && mCountSe1.isPlaying()) {
            mCountSe1.stop();
            mCountSe1.release();
        }
        // All sample ids are unloaded and the pool is released; onStart makes a new one.
        mSoundPool.unload(mCardSe);
        mSoundPool.unload(mSuccessSe);
        mSoundPool.unload(mErrorSe);
        mSoundPool.unload(mFinishSe);
        mSoundPool.unload(mSoundIdCountSe1);
        mSoundPool.unload(mSoundIdCountSe2);
        mSoundPool.release();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if(mCountSe1 != null) {
            mCountSe1.release();
        }
        // Cancelling the Timer stops it from running the watcher again. A loop already running
        // ends through its own isFinishing check.
        if(mCountWatchTimer != null) {
            mCountWatchTimer.cancel();
        }
    }

    /**
     * 20枚トランプの背面を作成
     */
    private void backImgSet(Integer imgResArray[]) {
        // 10枚カードを生成
        List<Integer> tmpCardList = Arrays.asList(imgResArray);

        // The list from Arrays.asList writes through to its array, so this reorders
        // CARD_IMG_RES_ID itself before the first ten are taken.
        Collections.shuffle(tmpCardList);

        mCardList = new ArrayList<Integer>();

        // Adds each of the first ten images twice, giving 20 entries, one per slot. The insert
        // positions only set a temporary order: i=0 gives [a,a], then i=1 inserts b at 1 and 2,
        // giving [a,b,b,a].
        for (int i = 0; i < 10; i++) {
            mCardList.add(i, tmpCardList.get(i));
            mCardList.add(i + 1, tmpCardList.get(i));
        }

        // This final order decides which image lies under each slot index.
        Collections.shuffle(mCardList);

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while both slots are filled, that is until SwapViews resolves the
        // pair, before play begins, or after the game has finished.
        if((mOpenCardPos[0] != Const.CARD_POS_INI && mOpenCardPos[1] != Const.CARD_POS_INI)
                || mCountDown.getFinishFlg() || !mStart){
            return;
        }

        // Finds the slot whose mFront view was tapped; a slot that is already open (mIsFront
        // false) is ignored.
        for (int i = 0; i < Const.CARD_NUM; i++) {
            if (v.getId() == FRONT_RES_ID[i]) {
                if(mIsFront[i]) {
                    // An empty first slot means this tap starts a new pair.
                    if(mOpenCardResId[0] == 0) {
                        // If an earlier mismatch is still waiting to close, it is closed now. Its
                        // cards that are still open turn at once and the timer is cancelled, so
                        // the player need not wait 2500 ms. Nothing turns when mPreCorrectFlg says
                        // the last pair matched.
                        if(mBack2FrontTimer != null) {
                            // 裏にするタイマーを停止して裏に戻す
                            for (int c = 0; c < 2; c++) {
                                int pos = mBack2FrontTimerTask.getPos(c);
                                if(!mIsFront[pos] && !mPreCorrectFlg) {
                                    mIsFront[pos] = true;
                                    applyRotation(pos, 180f, 90f);
                                }
                            }
                            mBack2FrontTimer.cancel();
                        }
                        mIsFront[i] = false;
                        mOpenCardResId[0] = mCardList.get(i);
                        mOpenCardPos[0] = i;
                    }else if(mOpenCardResId[1] == 0) {
                        mIsFront[i] = false;
                        mOpenCardResId[1] = mCardList.get(i);
                        mOpenCardPos[1] = i;
                        // Equal drawable ids mean a match.
                        if(mOpenCardResId[0] == mOpenCardResId[1]){
                            mPreCorrectFlg = true;
                            mCorrectCnt++;
                            // フィニッシュフラグ
                            if(mCorrectCnt == 10){
                                mCountDown.setFinishFlg(true);
                            }
                         }else{
                            mPreCorrectFlg = false;
                            // The task copies mOpenCardPos, so the positions survive the slot
                            // reset in SwapViews.
                            mBack2FrontTimerTask = new Back2FrontTimerTask(mOpenCardPos);
                            mBack2FrontTimer = new Timer();
                            mBack2FrontTimer.schedule(mBack2FrontTimerTask, BACK2FRONT_MILL_SECOND);
                            // Example at level 1, where the limit is 3: mistakes one to three show
                            // 1, 2 and 3. The fourth resets the count to 0 and moves the clock
                            // base 20000 ms earlier, so every fourth mistake costs time. At level
                            // 3, with a limit of 1, every second mistake does.
                            if(mMistakeCnt < mMistakeTimes[mLevel]){
                                mMistakeCnt++;
                            }else {
                                mMistakeCnt = 0;
                                // タイマー減算
                                mCountDown.setBase(mCountDown.getBase() - mMistakeMinus);
                            }
                            mMistake.setText(String.valueOf(mMistakeCnt));
                         }
                    }
                    // Starts the first half of the turn, 0 to 90 degrees. DisplayNextView then
                    // posts SwapViews, which changes the visible view and finishes the turn.
                    applyRotation(i, 0, 90);

                }
                break;
            }
        }
    }

    /**
     * Turns slot pos from start to end degrees about its center. 0 to 90 begins opening a card and
     * 180 to 90 begins closing one; in both cases SwapViews reads mIsFront to choose the second
     * half.
     */
    private void applyRotation(int pos, float start, float end) {
        // Find the center of the container
        final float centerX = mCard[pos].getWidth() / 2.0f;
        final float centerY = mCard[pos].getHeight() / 2.0f;
        LogUtil.print("width", mCard[pos].getWidth());
        LogUtil.print("height", mCard[pos].getHeight());

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(Const.CARD_DURATION);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(pos));

        mCard[pos].startAnimation(rotation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Steps the countdown: each end hides the current label, shows the next one, plays a tick
        // and starts that label's animation.
        if (animation.equals(mAlphaAnimation3)) {
            mText3.setAnimation(null);
            mText3.setVisibility(View.INVISIBLE);

            mText2.setVisibility(View.VISIBLE);
            mSoundPool.play(mSoundIdCountSe1, 1.0f, 1.0f, 0, 0, 1.0f);
            mText2.startAnimation(mAlphaAnimation2);
        }else if (animation.equals(mAlphaAnimation2)) {
            mText2.setAnimation(null);
            mText2.setVisibility(View.INVISIBLE);

            mText1.setVisibility(View.VISIBLE);
            mSoundPool.play(mSoundIdCountSe1, 1.0f, 1.0f, 0, 0, 1.0f);
            mText1.startAnimation(mAlphaAnimation1);
        }else if (animation.equals(mAlphaAnimation1)) {
            mText1.setAnimation(null);
            mText1.setVisibility(View.INVISIBLE);

            mSoundPool.play(mSoundIdCountSe2, 1.0f, 1.0f, 0, 0, 1.0f);
            // Hides every mBack image view as play begins.
            for (int i = 0; i < Const.CARD_NUM; i++) {
                mBack[i].setVisibility(View.GONE);
            }

            // The base is reset to now, so the clock counts from the start of play rather than
            // from onStart.
            mCountDown.setBase(SystemClock.elapsedRealtime());
            mCountDown.start();
            // The watcher is scheduled once, with no delay, and loops inside run until the game
            // ends.
            mCountWatchTimerTask = new CountWatchTimerTask();
            mCountWatchTimer = new Timer();
            mCountWatchTimer.schedule(mCountWatchTimerTask, 0);
            // From here on, onClick accepts taps.
            mStart = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * フィニッシュタイマー
     *
     */
    class CountWatchTimerTask extends TimerTask {
        /**
         * The task is constructed on the main thread in onAnimationEnd, so work posted through
         * this Handler runs on the UI thread.
         */
        private Handler mHandler = new Handler();

        /**
         * Runs on the Timer thread and loops until the finish flag is set, then hands the UI work
         * to the main thread through mHandler. It ends doing nothing once the player backs out.
         */
        public void run() {
            // フィニッシュフラグがオンになるまでブロック
            while(true){
                if(mCountDown.getFinishFlg()){
                    break;
                }
                if(isFinishing()){
                    return;
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCountDown.stop();
                    // フィニッシュアニメーション
                    mFinish.setVisibility(View.VISIBLE);

                    // Fades the finish label in over 2000 ms after a 300 ms delay; the next screen
                    // opens only when this fade ends.
                    AlphaAnimation finishAlphaAnimation = new AlphaAnimation(0, 1);
                    finishAlphaAnimation.setDuration(2000);
                    finishAlphaAnimation.setStartOffset(300);
                    finishAlphaAnimation.setFillAfter(true);
                    finishAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent;

                            // ゲームオーバーの場合
                            if(mCountDown.getText().toString().equals(Const.TIME_OVER)){
                                intent = new Intent(getApplicationContext(), GameOverActivity.class);
                            }else {
                                // 結果表示画面起動
                                String clearTime = mCountDown.getText().toString();
                                // The clock text is stored first, then the result screen opens
                                // with the level and that same text.
                                insertScore(clearTime);

                                intent = new Intent(getApplicationContext(), ResultActivity.class);
                                intent.putExtra(getString(R.string.level_prm), mLevel);
                                intent.putExtra(getString(R.string.result_time_prm), clearTime);
                            }

                            startActivity(intent);

                            // Finishing removes this screen from the back stack, so pressing back
                            // on the next screen does not return to the game.
                            finish();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    mSoundPool.play(mFinishSe, 1.0f, 1.0f, 0, 0, 1.0f);
                    mFinish.startAnimation(finishAlphaAnimation);
                }
            });
        }
    }

    /**
     * 間違いのカードを裏にするタイマー
     *
     */
    class Back2FrontTimerTask extends TimerTask {
        /**
         * The positions are copied because mOpenCardPos is reset to Const.CARD_POS_INI once the
         * pair is resolved.
         */
        private int[] mPos = {0,0};
        /**
         * Built on the main thread in onClick, so the close runs on the UI thread, where views may
         * be changed.
         */
        private Handler mHandler = new Handler();

        Back2FrontTimerTask(int[] pos) {
            mPos[0] = pos[0];
            mPos[1] = pos[1];
        }

        /**
         * onClick reads these positions to close the pair early.
         */
        public int getPos(int i) {
            return mPos[i];
        }

        /**
         * Runs after BACK2FRONT_MILL_SECOND unless onClick cancels it first. Both cards are marked
         * closed before their turns start, so SwapViews shows their mFront views.
         */
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    for(int i = 0; i < 2; i ++) {
                        mIsFront[mPos[i]] = true;
                        applyRotation(mPos[i], 180f, 90f);
                    }
                }
            });
        }
    }

    /**
     * カード裏表を切り替える
     *
     */

    private final class SwapViews implements Runnable {
        private final int mPos;

        public SwapViews(int pos) {
            mPos = pos;
        }

        /**
         * Runs at the edge-on midpoint of a turn and completes it from 90 degrees; mIsFront
         * decides the direction.
         */
        public void run() {
            final float centerX = mCard[mPos].getWidth() / 2.0f;
            final float centerY = mCard[mPos].getHeight() / 2.0f;

            // Opening: shows the image and turns on to 180 degrees.
            if(!mIsFront[mPos]) {

                mFront[mPos].setVisibility(View.GONE);
                mBack[mPos].setVisibility(View.VISIBLE);

                final Rotate3dAnimation rotation =
                        new Rotate3dAnimation(90, 180, centerX, centerY, 0.0f, false);
                rotation.setDuration(Const.CARD_DURATION);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                mCard[mPos].startAnimation(rotation);

                // オープンカード２枚揃った場合
                if (mOpenCardResId[0] != 0 && mOpenCardResId[1] != 0){
                    if(mOpenCardResId[0] == mOpenCardResId[1]){
                        mCorrect[mOpenCardPos[0]].setVisibility(View.VISIBLE);
                        mCorrect[mOpenCardPos[1]].setVisibility(View.VISIBLE);
                        mSoundPool.play(mSuccessSe, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        mSoundPool.play(mErrorSe, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    // Clearing the slots lets onClick accept taps again. After a mismatch the
                    // cards stay open until Back2FrontTimerTask or the next tap closes them.
                    mOpenCardResId[0] = 0;
                    mOpenCardResId[1] = 0;
                    mOpenCardPos[0] = Const.CARD_POS_INI;
                    mOpenCardPos[1] = Const.CARD_POS_INI;
                }
            } else {
                // Closing: shows the mFront view and turns on to 0 degrees.
                mBack[mPos].setVisibility(View.GONE);
                mFront[mPos].setVisibility(View.VISIBLE);

                final Rotate3dAnimation rotation =
                        new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
                rotation.setDuration(Const.CARD_DURATION);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                mCard[mPos].startAnimation(rotation);

            }

            // The card sound plays at the end of every turn, whether opening or closing.
            mSoundPool.play(mCardSe, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    private final class DisplayNextView implements Animation.AnimationListener {
        private int mPos;

        private DisplayNextView(int pos) {
            mPos = pos;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting queues SwapViews on the card's UI thread, to run after this callback
            // returns.
            mCard[mPos].post(new SwapViews(mPos));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * スコアマスタにタイムを登録する
     * @param result クリアタイム
     */
    private void insertScore(String result){
        // reg_time is stored as local time in this fixed-width pattern, so rows compared as
        // strings sort in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();

        ContentValues values = new ContentValues();
        values.put("level", mLevel);
        values.put("clear_time", result);
        values.put("reg_time", sdf.format(now));

        // Writes one row into T_score with the columns level, clear_time and reg_time.
        SQliteAccss.insertDb(this, "T_score", values);

    }

}
