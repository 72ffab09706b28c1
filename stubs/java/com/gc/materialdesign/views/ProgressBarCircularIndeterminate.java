// Stand-in for the gc materialdesign views library: a circular spinner; here the plain (circular, indeterminate) ProgressBar.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBarCircularIndeterminate extends android.widget.ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        super(context);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
