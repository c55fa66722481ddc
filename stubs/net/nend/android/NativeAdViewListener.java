/*
 * Stand-in for the ad SDK's native-ad view listener, an ad service that is not rebuilt here:
 * what NendAdNativeTextView and NendAdNativeImageView report to NativeAdViewBinder.
 */
package net.nend.android;

import android.view.View;

interface NativeAdViewListener {
    void onViewVisible(View view);

    void onViewPositionChanged(View view);
}
