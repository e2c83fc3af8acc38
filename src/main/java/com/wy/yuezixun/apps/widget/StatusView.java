/*
 * An empty view that only takes up space; its one constructor is the one layout inflation uses.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位, 高度由 StatusBarHelper.statusBarView 设为状态栏高度
 */
public class StatusView extends View {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
