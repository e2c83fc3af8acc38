/*
 * A WebView that passes each scroll change to one listener, then reports reaching the bottom or
 * the top. Bottom is tested first, so a page shorter than the view, already at its bottom at
 * scroll 0, reports bottom rather than top.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView: 滚动时回调, 并在滚到顶部或底部时通知
 */
public class CustomWebView extends WebView {

    private OnScrollChangeListener listener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // Each change is reported before the edge checks. getContentHeight is in CSS pixels, so it
        // is scaled first: 1000 x 2.0 = 2000, against height 800 plus scrollY 1200, leaves 0,
        // which counts as the bottom.
        listener.onScrollChanged(l, t, oldl, oldt);
        // The page's bottom is within a pixel of the visible area's bottom.
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 1) {
            listener.onScrollToBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            listener.onScrollToTop(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollToBottom(int l, int t, int oldl, int oldt);

        void onScrollToTop(int l, int t, int oldl, int oldt);
    }
}
