// Stand-in for the ad service's banner view: it loads no ad and only shows a plain grey strip where
// the banner goes. The real ad library is not served on the registries this project builds from.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.LTGRAY);
    }

    /** Loads nothing: the stand-in has no ad to show. */
    public void loadAd(AdRequest request) {
    }
}
