/*
 * Stand-in for the ad SDK's animated icon view, an ad service that is not rebuilt here:
 * a plain View holding the animation step that IconAnimationTicker advances.
 */
package net.nend.android;

import android.content.Context;
import android.view.View;

class IconView extends View {
    int animationStep;
    int maxAnimationStep;
    boolean animationFinished;

    IconView(Context context, int maxAnimationStep) {
        super(context);
        this.maxAnimationStep = maxAnimationStep;
    }

    void onAnimationFinished() {
        animationFinished = true;
    }
}
