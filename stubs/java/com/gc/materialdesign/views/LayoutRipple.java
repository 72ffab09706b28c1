// Stand-in for the gc materialdesign views library: a layout that ripples when touched; here a plain RelativeLayout.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class LayoutRipple extends android.widget.RelativeLayout {

    public LayoutRipple(Context context) {
        super(context);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
