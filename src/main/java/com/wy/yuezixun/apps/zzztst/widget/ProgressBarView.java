package com.wy.yuezixun.apps.zzztst.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The float-ball screen's progress: a horizontal bar from 0 to 100, set with setProgress.
 */
public class ProgressBarView extends ProgressBar {

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
