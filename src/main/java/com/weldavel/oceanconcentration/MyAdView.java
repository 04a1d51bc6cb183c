/*
 * A LinearLayout with no added behaviour. Its two constructors let it be built in code or inflated
 * from XML layout attributes.
 */
package com.weldavel.oceanconcentration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyAdView extends LinearLayout {
    public MyAdView(Context context) {
        super(context);
    }

    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
