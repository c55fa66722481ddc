/*
 * Runs one animation frame for the host task's icon view: it advances the step and redraws until
 * the step passes the maximum, then clamps it, redraws, cancels the host and signals the view that
 * the animation finished.
 */
package net.nend.android;

final class IconAnimationTicker implements Runnable {

    private IconAnimationTask host;

    IconAnimationTicker(IconAnimationTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Because the test is <=, the step reaches max+1 before being clamped; with a maximum of
        // 3, the steps drawn are 1, 2, 3, 4 and then 3.
        if (host.iconView.animationStep <= host.iconView.maxAnimationStep) {
            host.iconView.animationStep++;
            host.iconView.invalidate();
        } else {
            host.iconView.animationStep = host.iconView.maxAnimationStep;
            host.iconView.invalidate();
            host.cancel();
            host.iconView.onAnimationFinished();
        }
    }
}
