/*
 * Stand-in for the ad SDK's icon animation task, an ad service that is not rebuilt here:
 * it runs IconAnimationTicker one step at a time on the main thread until the ticker cancels it.
 */
package net.nend.android;

import android.os.Handler;
import android.os.Looper;

final class IconAnimationTask {
    private static final long STEP_MILLIS = 30;

    final IconView iconView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IconAnimationTicker ticker = new IconAnimationTicker(this);
    private boolean cancelled;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            ticker.run();
            if (!cancelled) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    IconAnimationTask(IconView iconView) {
        this.iconView = iconView;
    }

    void start() {
        cancelled = false;
        handler.post(step);
    }

    void cancel() {
        cancelled = true;
        handler.removeCallbacks(step);
    }
}
