/*
 * A ViewPager with a self-reposting timer. setLooperPic starts or stops a Runnable that advances
 * one page and posts itself again. Attach and detach restart or drop that Runnable according to
 * the looping flag. An optional listener sees each touch event before the pager handles it.
 */
package com.wy.yuezixun.apps.widget.vp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager: while looping it moves to the next page every LOOP_DELAY ms, from the last page
 * back to the first. Looping pauses while the view is detached.
 */
public class LoopViewPager extends ViewPager {
    private static final long LOOP_DELAY = 3000;

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    private OnDispatchTouchEventListener onDispatchTouchEventListener;
    private boolean looping;
    /**
     * Reposts itself on every tick, even with fewer than two pages, so moving resumes by itself
     * once the adapter has more.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 4 pages and page 3 shown, (3 + 1) % 4 = 0 wraps to the first.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchEventListener != null) {
            onDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLooperPic(boolean looperPic) {
        looping = looperPic;
        // Removing first keeps repeated calls from stacking timers; each start waits a full delay
        // before the first move.
        removeCallbacks(nextPage);
        if (looperPic) {
            postDelayed(nextPage, LOOP_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only if looping was on before the view was detached.
        setLooperPic(looping);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The looping flag is kept, so the next attach resumes the timer.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
