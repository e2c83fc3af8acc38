/*
 * Base activity that wraps its content in a SlidingLayout, so the user can swipe it away and see
 * the previous activity's content beneath it, shifted for a parallax effect. The previous activity
 * comes from ActivityStack and is cached. If it implements ActivityLifecycleSetter, this activity
 * hooks its destruction to find a new previous activity or turn sliding off. onPanelSlide drives
 * the parallax and, at full offset, schedules a finish with no exit animation. finish() itself is
 * ignored while a slide is under way.
 */
package wy.prolib.slide;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import wy.prolib.R;

public abstract class SlideBackActivity extends ActivityInterfaceImpl implements SlidingLayout.SlideListener {
    private static final String TAG = "SlideActivity";
    private static final boolean DEBUG = false;
    private SlidingLayout slidingLayout;
    private boolean slideable = true;
    private boolean parallaxEnabled = true;
    /**
     * Set in setContentView to minus one third of the screen width, e.g. -360 px on a 1080 px
     * screen.
     */
    private float parallaxOffset;
    /**
     * True only while the offset is strictly between 0 and 1; finish() does nothing while it is
     * set.
     */
    private boolean sliding = false;
    private Activity previousActivity;
    /**
     * Cleared once a lookup finds nothing, so later calls stop scanning ActivityStack.
     */
    private boolean canFindPrevious = true;
    /**
     * Set when the panel reaches full offset; it lets onPanelStateChange finish at once instead of
     * waiting for the delayed runnable.
     */
    private boolean finishing = false;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new LifecycleCallbacksAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            onPreviousDestroyed(activity);
        }
    };
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishWithoutAnimation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // Without a previous activity's content view there is nothing to reveal, so sliding is
        // turned off and the view is set directly.
        if (slideable && getContentRoot() == null) {
            slideable = false;
        }
        if (!slideable) {
            super.setContentView(view);
        } else {
            parallaxOffset = -getResources().getDisplayMetrics().widthPixels * (1f / 3f);
            slidingLayout = new SlidingLayout(this);
            SlidingLayout.SlidingLayoutParams params = new SlidingLayout.SlidingLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            slidingLayout.addView(view, params);
            slidingLayout.setShadowResource(R.drawable.base_sliding_back_shadow);
            slidingLayout.setSlideable(slideable);
            slidingLayout.setSlideListener(this);
            super.setContentView(slidingLayout);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (slideOffset <= 0f) {
            sliding = false;
            updateParallax(0f);
        } else if (slideOffset < 1f) {
            sliding = true;
            // The parallax eases from parallaxOffset toward 0. With -360, an offset of 0.25 moves
            // the content beneath to -270, and 0.75 moves it to -90.
            updateParallax(parallaxOffset * (1 - slideOffset));
        } else {
            sliding = false;
            updateParallax(0f);
            finishing = true;
            // The finish is delayed 500 ms; a later state change reporting the panel as not open
            // cancels this and finishes sooner.
            slidingLayout.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public void onPanelStateChange(View panel, boolean isOpen) {
        if (finishing && !isOpen) {
            // Removing the pending runnable keeps finishWithoutAnimation from running a second
            // time.
            slidingLayout.removeCallbacks(finishRunnable);
            finishWithoutAnimation();
        }
    }

    @Override
    public void finish() {
        // A finish during the gesture is dropped; at full offset sliding is already false, so
        // finishWithoutAnimation gets through.
        if (!sliding) {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity's callbacks from the previous activity, so it no longer calls
        // back into this one.
        release();
    }

    public void setShadowResource(int resId) {
        if (slidingLayout != null) {
            slidingLayout.setShadowResource(resId);
        }
    }

    public void setShadowColor(int color) {
        if (slidingLayout != null) {
            slidingLayout.setShadowColor(color);
        }
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        if (slidingLayout != null) {
            slidingLayout.setSlideable(slideable);
        }
    }

    public void setParallaxEnabled(boolean parallaxEnabled) {
        this.parallaxEnabled = parallaxEnabled;
    }

    /**
     * Empty hook run after a slide-back finish; subclasses may override it.
     */
    public void onSlideBackFinished() {

    }

    private void finishWithoutAnimation() {
        finish();
        // Zero animation resources suppress the exit transition.
        overridePendingTransition(0, 0);
        onSlideBackFinished();
    }

    private View getContentRoot() {
        View contentRoot = null;
        // Resolved on every call, and updateParallax calls this on every slide event.
        Activity previousActivity = getPreviousActivity();
        if (previousActivity != null) {
            contentRoot = previousActivity.findViewById(android.R.id.content);
        }
        return contentRoot;
    }

    private Activity getPreviousActivity() {
        Activity activity = previousActivity;
        // A finishing previous activity is dropped so its view is no longer moved; a new lookup
        // may follow.
        if (activity != null && activity.isFinishing()) {
            activity = previousActivity = null;
        }
        if (activity == null && canFindPrevious) {
            activity = previousActivity = ActivityStack.getPreviousActivity(this);
            if (activity == null) {
                canFindPrevious = false;
            }
            // Routes the found activity's destruction to onPreviousDestroyed.
            if (activity instanceof ActivityLifecycleSetter) {
                ((ActivityLifecycleSetter) activity).setLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
        }
        return activity;
    }

    private void updateParallax(float offset) {
        View contentRoot = getContentRoot();
        if (contentRoot != null && slidingLayout != null) {
            if (!parallaxEnabled) {
                // With parallax off, the content beneath is still translated, but to 0, which
                // resets any earlier shift.
                offset = 0;
            }
            slidingLayout.translateView(contentRoot, offset);
        }
    }
    private void onPreviousDestroyed(Activity activity) {
        // Only the cached previous activity triggers a new lookup. ActivityInterfaceImpl
        // unregisters before calling back, so the lookup returns whatever is now below this
        // activity.
        if (activity == previousActivity) {
            release();
            previousActivity = getPreviousActivity();
            if (previousActivity == null) {
                canFindPrevious = false;
                // With nothing left beneath, sliding is turned off.
                setSlideable(false);
            }
        }
    }

    private void release() {
        if (previousActivity != null && previousActivity instanceof ActivityLifecycleSetter) {
            ((ActivityLifecycleSetter) previousActivity).setLifecycleCallbacks(null);
        }
        previousActivity = null;
    }
}
