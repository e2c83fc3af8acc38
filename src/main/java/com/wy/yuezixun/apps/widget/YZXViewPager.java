package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The channel pager of the Home and Video tabs; pages swipe as usual.
 */
public class YZXViewPager extends ViewPager {

    public YZXViewPager(Context context) {
        super(context);
    }

    public YZXViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
