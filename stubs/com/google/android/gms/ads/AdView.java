/*
 * Stand-in for Google Mobile Ads' banner AdView, an ad service that is not rebuilt here.
 * A plain View that draws nothing of its own: there is no ad server, so no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: the request goes nowhere and the slot stays empty.
    }
}
