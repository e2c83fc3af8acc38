/*
 * Shows popup content inside the activity's own view tree rather than in a separate window: a
 * translucent RelativeLayout covering the android.R.id.content frame holds the content view.
 * setContentView must run first; it attaches the overlay hidden and calls onContentReady. After
 * that, show fades the overlay in and dismiss fades it out, each optionally running the view
 * animations from setAnimations. Tapping the overlay outside the clickable content dismisses it
 * when canceledOnTouchOutside is true. After a dismiss while the activity is finishing,
 * notifyDismissed detaches the overlay and drops its references, so the popup cannot be shown
 * again.
 */
package com.wy.yuezixun.apps.normal.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class OverlayPopup implements View.OnClickListener {

    public interface OnDismissListener {
        void onDismiss(OverlayPopup popup);
    }

    public interface OnPopupEventListener {
        void onEvent(OverlayPopup popup, int eventId);
    }

    private Activity activity;
    private FrameLayout contentFrame;
    private RelativeLayout overlayLayout;
    private FrameLayout.LayoutParams overlayParams;
    private View contentView;
    private boolean canceledOnTouchOutside = true;

    /**
     * True between setContentView adding the overlay to the frame and notifyDismissed releasing
     * it.
     */
    private boolean contentAttached;
    private boolean showing;
    /**
     * Null until setAnimations; index 0 is the show animation and index 1 the dismiss animation.
     */
    private int[] animationIds;
    /**
     * Never reassigned, so setContentView always applies Gravity.CENTER; setGravity's argument is
     * not stored here.
     */
    private int gravity = Gravity.CENTER;

    private OnDismissListener dismissListener;

    public OverlayPopup(Activity activity){
        this.activity = activity;
        initOverlay();
    }

    public abstract void onContentReady();

    private void initOverlay(){
        // The overlay is later appended as the last child of this frame, so it draws above the
        // activity's layout.
        contentFrame = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        overlayLayout = new RelativeLayout(activity);
        // Fills the content frame, whether or not the frame has been laid out yet.
        overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Black at alpha 85 of 255, about one third opaque; setBackgroundAlpha rescales the alpha
        // of this ColorDrawable.
        overlayLayout.setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(Color.BLACK, 85)));
        // content与overlay一样大
        overlayLayout.setLayoutParams(overlayParams);
    }

    public void setContentView(View contentView){
        if (contentFrame != null){
            // Replacing earlier content detaches the old overlay from the frame first, so the
            // frame holds this overlay at most once.
            if (overlayLayout != null && this.contentView != null){
                overlayLayout.removeAllViews();
                contentFrame.removeView(overlayLayout);
            }
            contentAttached = false;
            this.contentView = contentView;
            // Taps inside the content stop there and do not reach the overlay's outside-tap listener.
            this.contentView.setClickable(true);
            overlayLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (canceledOnTouchOutside){
                        dismiss();
                    }

                }
            });
            // addView has to come before setGravity: a view inflated with a null root has no
            // layout params until the RelativeLayout assigns defaults, and setGravity skips views
            // whose params are null.
            overlayLayout.addView(this.contentView);
            setGravity(gravity);
            // Added hidden, so the content stays invisible until show is called.
            overlayLayout.setVisibility(View.GONE);
            contentFrame.addView(overlayLayout);
            contentAttached = true;
            onContentReady();
        }
    }

    public void setContentView(@LayoutRes int layoutResId){
        // With a null root the inflated root's layout_ attributes are dropped, and the content
        // gets RelativeLayout's default wrap_content params when added.
        setContentView(LayoutInflater.from(activity).inflate(layoutResId, null));
    }

    public Context getContext(){
        return activity;
    }

    public void setGravity(int gravity){
        // Requires setContentView first, since contentView is read directly. Rules are only added,
        // never removed, so a later call combines with earlier rules; for example TOP after BOTTOM
        // leaves both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (params != null){
            switch (gravity) {
                case Gravity.CENTER:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case Gravity.CENTER_VERTICAL:
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case Gravity.CENTER_VERTICAL | Gravity.LEFT:
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.BOTTOM:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case Gravity.TOP | Gravity.LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.BOTTOM | Gravity.LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.TOP | Gravity.RIGHT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.BOTTOM | Gravity.RIGHT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
            }
            // Gravity values not listed add no rule, leaving the content at RelativeLayout's
            // default top-left position unless earlier rules apply.
            contentView.setLayoutParams(params);
        }
    }

    public void show() {
        // Does nothing before setContentView or after notifyDismissed has released the popup.
        if (contentFrame != null && overlayLayout != null && contentView != null){
            overlayLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            // The overlay fades from transparent to opaque over 200 ms while the content animation
            // runs alongside.
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(overlayLayout, "alpha", 0f, 1f);
            animatorAlpha.setDuration(200);
            animatorAlpha.setInterpolator(new LinearInterpolator());
            animatorAlpha.start();
            if (animationIds != null && animationIds.length > 0){
                contentView.startAnimation(AnimationUtils.loadAnimation(activity, animationIds[0]));
            }
            showing = true;
        }


    }

    public void dismiss() {
        // dismiss does not check showing, so a repeated call fades again and notifies the dismiss
        // listener again.
        if (contentFrame != null && overlayLayout != null && contentView != null){
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(overlayLayout, "alpha", 1f, 0f);
            animatorAlpha.setDuration(300);
            animatorAlpha.setInterpolator(new LinearInterpolator());
            animatorAlpha.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Null once notifyDismissed has released a popup of a finishing activity.
                    if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
                }
            });
            animatorAlpha.start();
            if (animationIds != null && animationIds.length > 0){
                Animation animation = AnimationUtils.loadAnimation(activity, animationIds[1]);
                // If the content is still visible, the exit animation plays and its listener hides
                // the content when it ends; showing is cleared and the listener notified right
                // away, before that animation finishes.
                if (contentView.getVisibility() == View.VISIBLE){
                    contentView.startAnimation(animation);
                    showing = false;
                    notifyDismissed();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (contentView != null) contentView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    contentView.setVisibility(View.GONE);
                    showing = false;
                    notifyDismissed();
                }
            } else {
                // Without animations the content is hidden at once, while the overlay still fades
                // out over 300 ms.
                contentView.setVisibility(View.GONE);
                showing = false;
                notifyDismissed();
            }
        }


    }

    public boolean isContentAttached() {
        return contentAttached;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getContentView() {
        return contentView;
    }

    public void setBackgroundColor(int color){
        if (overlayLayout != null){
            overlayLayout.setBackgroundColor(color);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel){
        canceledOnTouchOutside = cancel;
    }

    /**
     * Clamps alpha to 0..1 and scales it to a byte, truncating, while keeping the current color's
     * RGB: 0.5 gives (int) 127.5 = 127.
     */
    public void setBackgroundAlpha(float alpha){
        if (alpha > 1f){
            alpha = 1f;
        }
        if (alpha < 0){
            alpha = 0;
        }
        if (overlayLayout != null){
            Drawable drawable = overlayLayout.getBackground();
            // Only a ColorDrawable background can be rescaled; any other drawable leaves the call
            // with no effect.
            if (drawable != null && drawable instanceof ColorDrawable){
                int backgroundColor = ((ColorDrawable) drawable).getColor();
                overlayLayout.setBackgroundColor(ColorUtils.setAlphaComponent(backgroundColor, (int) (255 * alpha)));
            }
        }
    }

    public void setAnimations(@AnimRes int showId, @AnimRes int disMissId){
        // Both ids are stored together, so dismiss can read index 1 whenever show could read index
        // 0.
        animationIds = new int[2];
        animationIds[0] = showId;
        animationIds[1] = disMissId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id){
        // The cache lives in the content view's tag, so other code must not put its own tag on
        // that view; a new content view starts with an empty cache.
        SparseArray<View> viewCaches = (SparseArray<View>) contentView.getTag();
        if (viewCaches == null) {
            viewCaches = new SparseArray<>();
            contentView.setTag(viewCaches);
        }
        View childView = viewCaches.get(id);
        // viewCaches中存在就直接取，否则从contentView中findViewById
        if (childView == null) {
            childView = contentView.findViewById(id);
            // A lookup that finds nothing stores null, which the next call treats as a miss and
            // searches again.
            viewCaches.put(id, childView);
        }
        return (T) childView;
    }

    private void notifyDismissed(){
        if (activity != null){
            if (dismissListener != null){
                // The listener runs before any release, while getContentView still returns the
                // content.
                dismissListener.onDismiss(this);
            }
            // Only a finishing activity triggers the release; otherwise the overlay stays attached
            // and hidden for the next show.
            if (activity.isFinishing()){
                if (contentFrame != null){
                    contentFrame.removeView(overlayLayout);
                }
                contentView = null;
                overlayLayout = null;
                contentAttached = false;
                activity = null;
            }
        }
    }

    public void setOnDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
    }

    /**
     * Lets subclasses pass this popup as the click listener for views in their content.
     */
    @Override
    public void onClick(View v) {
        // 空实现 按需重写
    }
}
