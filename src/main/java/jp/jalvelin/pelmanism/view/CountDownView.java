package jp.jalvelin.pelmanism.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import jp.jalvelin.pelmanism.common.Const;

/**
 * カウントダウンビュー
 */
@RemoteViews.RemoteView
public class CountDownView extends CustomTextView {
	// 定数
    /**
     * デレイタイム
     */
    private static final int DELAY_TIME = 100;
    /**
     * WHAT値
     */
    private static final int TICK_WHAT = 2;
	// 変数
    /**
     * 基準時間
     */
    private long mBase;
    /**
     * 表示中を表す
     */
    private boolean mVisible;
    /**
     * スタート基準を表す
     */
    private boolean mStarted;
    /**
     * キューフラグ
     */
    private boolean mRunning;
    /**
     * カウントダウン時間
     */
    private long mStopTime = 60 * 1000;
    /**
     * タイムアウトを行う
     */
    private volatile boolean mFinish = false;
    /**
     * ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒオブジェクト
     */
    private OnCountDownTickListener mOnCountDownTickListener;
    /**
     * ハンドラ
     */
    private Handler mHandler = new Handler() {
        // Reschedules itself every DELAY_TIME ms only while mRunning; clearing mRunning with
        // removeMessages ends the loop.
        public void handleMessage(Message m) {
            if (mRunning) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), DELAY_TIME);
            }
        }
    };
    /**
     * 文字サイクルバッファ
     */
    private StringBuffer mStrBuffer;
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
    public CountDownView(Context context) {
        this(context, null, 0);
    }
    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     * @param attrs ＡｔｔｒｉｂｕｔｅＳｅｔ
     * 
     * @return なし
     * 
     * @throws なし
     */
    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     * @param attrs ＡｔｔｒｉｂｕｔｅＳｅｔ
     * @param defStyle スタイル
     * 
     * @return なし
     * 
     * @throws なし
     */
    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
        	init();
        }
    }
    /**
     * プロパティを初期化します。
     * 
     * @return なし
     * 
     * @throws なし
     */
    private void init() {
    	mStrBuffer = new StringBuffer();
    	mBase = SystemClock.elapsedRealtime();
		// Passes the duration rather than a clock time; because it is not greater than mBase,
		// formatText shows the full mStopTime.
		updateText(mStopTime);
    }
    /**
     * 基準時間を設定します。
     * 
     * @param base 基準時間
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void setBase(long base) {
        mBase = base;
        dispatchChronometerTick();
        updateText(SystemClock.elapsedRealtime());
    }
    /**
     * 基準時間を取得します。
     * 
     * @return 基準時間
     * 
     * @throws なし
     */
    public long getBase() {
        return mBase;
    }
    /**
     * ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒオブジェクトを設定します。
     * 
     * @param l ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒオブジェクト
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void setOnCountDownTickListener(OnCountDownTickListener l) {
        mOnCountDownTickListener = l;
    }
    /**
     * ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒオブジェクトを取得します。
     * 
     * @return ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒオブジェクト
     * 
     * @throws なし
     */
    public OnCountDownTickListener getOnCountDownTickListener() {
        return mOnCountDownTickListener;
    }
    /**
     * スタートします。
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void start() {
        mStarted = true;
        updateRunning();
    }
    /**
     * ストップします。
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void stop() {
        mStarted = false;
        updateRunning();
    }
    /**
     * スタート基準を取得します。
     * 
     * @return スタート基準
     * 
     * @throws なし
     */
    public boolean getStarted() {
        return mStarted;
    }
    /**
     * スタート基準を設定します。
     * 
     * @param started スタート基準
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void setStarted(boolean started) {
        mStarted = started;
        updateRunning();
    }
    /**
     * デタッチ時に呼ばれます。
     * 
     * @return なし
     * 
     * @throws なし
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }
    /**
     * ウィンドウの表示を変更します。
     * 
     * @param visibility ＶｉｓｉｂｉｌｉｔｙＦｌａｇ
     * 
     * @return なし
     * 
     * @throws なし
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }
    /**
     * テキストを更新します。
     * 
     * @param now 基準時間
     * 
     * @return なし
     * 
     * @throws なし
     */
    private synchronized void updateText(long now) {
        String text = formatText(now);
        setText(text);
    }
    /**
     * テキストをフォーマットします。
     * 
     * @param now 基準時間
     * 
     * @return フォーマット後文字
     * 
     * @throws なし
     */
    private String formatText(long now) {
	    int msec;
	    // Before the base time the full remaining time is shown; afterwards remaining = mStopTime
	    // - elapsed since mBase.
	    if(now > mBase) {
	        msec = (int)((mStopTime - (now - mBase)));
	    } else {
	        msec = (int)mStopTime;
	    }
	    // Example: msec 83456 gives min 1, sec 23, msecRest 45, shown as "01:23.45".
	    int min = (msec / 60000);
	    int msecRest = msec - min * 60000;
	    int sec = msecRest / 1000;
	    msecRest -= sec * 1000;
	    msecRest = msecRest / 10;
	    mStrBuffer.setLength(0);
	    String ret;
	    // ゼロで停止させる場合
	    if(msec < 0) {
	    	// Once the remaining time goes negative the finish flag is set and the text stays
	    	// "00:00.00"; the handler keeps ticking until stopped.
	    	mFinish = true;
	    	ret = Const.TIME_OVER;
	    }else {
	    	mStrBuffer.append(String.format("%1$02d", min));
	    	mStrBuffer.append(":");
	    	mStrBuffer.append(String.format("%1$02d", sec));
	    	mStrBuffer.append(".");
	    	mStrBuffer.append(String.format("%1$02d", msecRest));
		    ret = mStrBuffer.toString();
	    }
	    return ret;
    }
    /**
     * 時間を更新します。
     * 
     * @return なし
     * 
     * @throws なし
     */
    private void updateRunning() {
        // Ticking needs both a visible window and a started state; only transitions act, so
        // repeated start or stop calls do nothing extra.
        boolean running = mVisible && mStarted;
        if (running != mRunning) {
            if (running) {
                // mStopTime holds what is left, so it counts from now. Refreshes and notifies at
                // once so the display does not lag a full DELAY_TIME after resuming.
                mBase = SystemClock.elapsedRealtime();
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                mHandler.sendMessageDelayed(Message.obtain(mHandler,
                        TICK_WHAT), DELAY_TIME);
            } else {
            	// On pause the elapsed time is subtracted so mStopTime becomes what was left;
            	// mBase is reset when it runs again.
            	mStopTime = mStopTime - (SystemClock.elapsedRealtime() - mBase);
                mHandler.removeMessages(TICK_WHAT);
            }
            mRunning = running;
        }
    }
    /**
     * ＯｎＣｏｕｎｔＤｏｗｎＴｉｃｋＬｉｓｔｅｎｅｒに通知します。
     * 
     * @return なし
     * 
     * @throws なし
     */
    void dispatchChronometerTick() {
        if (mOnCountDownTickListener != null) {
            mOnCountDownTickListener.OnCountDownTick(this);
        }
    }
    /**
     * タイムアウトするかどうかを設定します。
     *
     * @param flg 設定フラグ
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void setFinishFlg(boolean flg) {
    	mFinish = flg;
    }
    /**
     * タイムアウトするかどうかを取得します。
     * 
     * @return フラグ
     * 
     * @throws なし
     */
    public boolean getFinishFlg() {
    	return mFinish;
    }
    /**
     * 時間を設定します。
     * 
     * @param stopTime 停止時間
     * 
     * @return なし
     * 
     * @throws なし
     */
    public void setStopTime(long stopTime) {
    	// Changes the remaining duration only; the display updates on the next tick or setBase.
    	mStopTime = stopTime;
    }
    /**
     * 時間を取得します。
     * 
     * @return 時間
     * 
     * @throws なし
     */
    public long getStopTime() {
    	return mStopTime;
    }
    /**
     * カウントダウンをコールするインターフェースクラスです。
     */
    public interface OnCountDownTickListener {
        /**
         * Called on every tick and on setBase, roughly every DELAY_TIME ms while running.
         */
        void OnCountDownTick(CountDownView cDownView);
    }
}
