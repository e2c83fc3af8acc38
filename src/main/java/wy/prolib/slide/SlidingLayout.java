/*
 * A FrameLayout whose first child the user can drag to the right, through a ViewDragHelper that
 * starts a drag only from the left edge. The drag callback keeps the child between 0 and the
 * layout width, stores the dragged view and its offset as a fraction of the width, and invalidates
 * so onDraw can paint the shadow just left of the child's left edge. On release the child settles
 * either fully slid away or back at 0, stepped frame by frame by computeScroll. The listener hears
 * every position and, when dragging goes idle, the final state.
 */
package wy.prolib.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the page content; dragging it to the right from the left edge slides it away. The
 * listener is told the slide offset (0 closed, 1 fully slid away) and when the slide settles.
 */
public class SlidingLayout extends FrameLayout {

    public interface SlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChange(View panel, boolean isOpen);
    }

    public static class SlidingLayoutParams extends FrameLayout.LayoutParams {
        public SlidingLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private static final int SHADOW_WIDTH_DP = 16;
    private final ViewDragHelper dragHelper;
    private final int shadowWidth;
    private Drawable shadow;
    private boolean slideable = true;
    private SlideListener slideListener;
    private View panel;
    private float slideOffset;

    public SlidingLayout(Context context) {
        super(context);
        // 16 dp converted to pixels; at density 2.0 this is 32 px.
        shadowWidth = (int) (SHADOW_WIDTH_DP * getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // FrameLayout skips onDraw by default; without this call the shadow would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setShadowResource(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadow = new ColorDrawable(color);
        invalidate();
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void translateView(View view, float offsetX) {
        view.setTranslationX(offsetX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // While slideable, every event is consumed so the helper sees the whole gesture, including
        // the moves after an edge touch.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the child one step; posting another invalidate keeps the settle going
        // until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first drag reports a position, because panel is only set in
        // onViewPositionChanged.
        if (shadow != null && panel != null && slideOffset > 0) {
            int right = panel.getLeft();
            shadow.setBounds(right - shadowWidth, 0, right, getHeight());
            shadow.draw(canvas);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A direct touch never captures a child; only onEdgeDragStarted captures, so every
            // drag has to begin at the left edge.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child's left edge within 0 and the width: with width 1080, a left of -40
            // becomes 0 and a left of 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            panel = changedView;
            // A left of 540 with width 1080 gives 0.5; a width of 0 gives 0 instead of dividing by
            // zero.
            slideOffset = getWidth() == 0 ? 0 : (float) left / getWidth();
            invalidate();
            if (slideListener != null) {
                slideListener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Past halfway, or on any rightward fling, the child settles at full width; otherwise
            // it goes back to 0. For example, offset 0.3 with xvel -200 returns to 0.
            int left = slideOffset > 0.5f || xvel > 0 ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && panel != null && slideListener != null) {
                // isOpen is true for any offset below 1, so it reports a panel that came back
                // rather than one that slid fully away.
                slideListener.onPanelStateChange(panel, slideOffset < 1);
            }
        }
    }
}
