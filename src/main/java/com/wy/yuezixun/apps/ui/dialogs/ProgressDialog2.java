/*
 * Shows a loading indicator: a dark translucent rounded panel in the middle of the screen holding
 * a spinning arc and a short message. The outer class is a chainable wrapper. It builds one
 * LoadingDialog at construction and forwards color, message, show and dismiss calls to it.
 * LoadingDialog builds its views in code, sized from the screen width, and hosts a
 * CircleProgressView. That view draws either a determinate arc that animates toward a progress
 * value or an indeterminate loop of growing and shrinking segments. It starts its animations when
 * it is attached to a window, cancels them when it is detached or hidden, and reports changes to
 * its ProgressListener objects.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ProgressDialog2 {

    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT, used for the panel and the message layout
     * params.
     */
    public static final int WRAP_CONTENT = -2;
    /**
     * Set once in the constructor and set to null by a dismiss that actually closes the dialog,
     * which is why every method checks it for null first.
     */
    private LoadingDialog dialog;
    /**
     * Never reaches a view: the constructor overwrites it before the dialog, and so the
     * CircleProgressView, is created.
     */
    private int progressColor = Color.parseColor("#ff009688");

    private ProgressDialog2(@NonNull Context context) {
        // Must run before the next line, because CircleProgressView.initDefaults copies
        // progressColor as its starting arc color; the default arc is therefore white at alpha 220
        // of 255.
        progressColor = ColorUtils.setAlphaComponent(Color.WHITE, 220);
        dialog = new LoadingDialog(context);
    }

    /**
     * Each call builds a new LoadingDialog, with its views and a running spinner, that is not yet
     * shown.
     */
    public static ProgressDialog2 create(Context context) {
        return new ProgressDialog2(context);
    }

    /**
     * Reapplies the arc paint and redraws at once, so it works before or after show(); it returns
     * this for chaining.
     */
    public ProgressDialog2 setProgressColor(int color) {
        if (dialog != null) {
            dialog.setProgressColor(color);
        }
        return this;
    }

    /**
     * Replaces the default message text set in the LoadingDialog constructor.
     */
    public ProgressDialog2 setMessage(String message) {
        if (dialog != null) {
            dialog.setText(message);
        }
        return this;
    }

    /**
     * Showing attaches the spinner to a window, and with restartOnAttach set its animations
     * restart from the beginning; a second call while showing does nothing.
     */
    public ProgressDialog2 show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Reports false once a dismiss has dropped the dialog, even though the wrapper object still
     * exists.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * The reference is dropped only when the dialog was showing. After that, show and the setters
     * do nothing, so a new instance from create is needed. Dismissing a dialog that was never
     * shown keeps it, and it can still be shown later.
     */
    public ProgressDialog2 dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        return this;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; for example, 4dp at density
     * 2.625 gives 10.5 + 0.5 = 11.0, which becomes 11.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    private int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Reads fresh metrics from the default display on each call, so the sizes follow the current
     * orientation when the dialog is built.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Writes at error level under a fixed tag, with a fixed prefix on the message.
     */
    private void log(String s){
        s = "UIProgress日志："+s;
        Log.e("JFZ_UIProgress",s);
    }

    /**
     * Builds its view tree in code: rootLayout fills the window and centers contentLayout, which
     * stacks the spinner above the message.
     */
    class LoadingDialog extends Dialog {

        private Context mContext;
        private LinearLayout rootLayout;

        private LinearLayout contentLayout;
        private CircleProgressView progressView;
        private TextView messageView;

        public LoadingDialog(@NonNull Context context) {
            super(context, R.style.dialog_custom);
            mContext = context;
            // Taps outside the panel do not close it.
            setCanceledOnTouchOutside(false);
            rootLayout = new LinearLayout(mContext);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER);

            contentLayout = new LinearLayout(mContext);
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // The panel is at least a quarter of the screen width on each side; on a 1080 px wide
            // screen that is 270 px, and the spinner below gets 135 px.
            int size = getScreenWidth(mContext) / 4;
            contentLayout.setMinimumHeight(size);
            contentLayout.setMinimumWidth(size);
            // Wrap-content lets a long message widen the panel, while the minimums above keep it
            // at least square.
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            contentLayout.setBackground(createBackground());

            progressView = new CircleProgressView(mContext);
            // Half the panel side; CircleProgressView.onMeasure then keeps it square inside this
            // box.
            int pvSize = size / 2;
            progressView.setLayoutParams(new LinearLayout.LayoutParams(pvSize, pvSize));
            contentLayout.addView(progressView);

            messageView = new TextView(mContext);
            messageView.setText("加载中...");
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE,200));
            // The unit is sp, the default for TextView.setTextSize(float).
            messageView.setTextSize(11);
            LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // A 5dp gap separates the message from the spinner.
            messageViewParams.setMargins(0, dip2px(mContext, 5), 0, 0);
            messageView.setLayoutParams(messageViewParams);
            contentLayout.addView(messageView);
            rootLayout.addView(contentLayout);
            setContentView(rootLayout);

            // The spinner starts here at construction, and again each time show() attaches it,
            // because restartOnAttach is set.
            if (progressView != null) {
                progressView.startAnimations();
            }

            Window win = this.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // The window spans the full screen width so that the centered rootLayout places the
            // panel in the horizontal middle; dimAmount 0.1 darkens the area behind only slightly.
            lp.width = getScreenWidth(mContext);
            lp.dimAmount = 0.1f;
            lp.gravity = Gravity.CENTER;
            win.setAttributes(lp);
        }

        /**
         * Black at alpha 140 of 255, with 5dp rounded corners, gives the translucent panel behind
         * the spinner and text.
         */
        private Drawable createBackground() {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 140));
            bgDrawable.setCornerRadius(dip2px(mContext, 5));
            return bgDrawable;
        }

        private void setProgressColor(int color) {
            if (progressView != null) {
                progressView.setColor(color);
            }
        }

        private void setText(String text) {
            if (messageView != null) {
                messageView.setText(text);
            }
        }
    }

    /**
     * Draws a single arc inside a square and animates it in either determinate or indeterminate
     * mode; all drawing state is in the fields below, which the animators update before calling
     * invalidate().
     */
    class CircleProgressView extends View {
        /**
         * The shortest arc, in degrees, drawn in indeterminate mode; each segment grows from it
         * and shrinks back to it.
         */
        private static final float MIN_SWEEP_ANGLE = 15f;
        private Context mContext;
        private RectF arcBounds;
        private Paint paint;

        /**
         * Only non-null listeners are added, and duplicates are allowed, so a listener added twice
         * is called twice.
         */
        private List<ProgressListener> listeners;

        /**
         * Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
         */
        private float startAngle;
        /**
         * Side of the square drawing area; onMeasure and onSizeChanged write it and updateBounds
         * reads it.
         */
        private int size = 0;

        private int thickness;
        private int color;

        /**
         * progress is the target value, animatedProgress is the value currently drawn, and max is
         * the value of a full circle; max must be non-zero for a finite sweep.
         */
        private float progress;
        private float animatedProgress;
        private float max;

        private boolean indeterminate;
        /**
         * When set, each attach to a window restarts the animations; it is true by default and has
         * no setter.
         */
        private boolean restartOnAttach;

        /**
         * The arc start actually drawn, moved by the rotation animator in determinate mode and by
         * the segment animators in indeterminate mode.
         */
        private float currentStartAngle;

        /**
         * Length of the indeterminate arc, and the extra rotation added to currentStartAngle when
         * it is drawn.
         */
        private float indeterminateSweep;
        private float indeterminateOffset;
        /**
         * All durations are in milliseconds.
         */
        private int rotationDuration;
        private int progressDuration;
        private int indeterminateDuration;
        private int segmentCount;

        private ValueAnimator rotationAnimator;
        private ValueAnimator progressAnimator;
        private AnimatorSet indeterminateAnimator;

        public CircleProgressView(Context context) {
            this(context, null);
        }

        public CircleProgressView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mContext = context;
            init();
        }

        /**
         * initDefaults must run before applyPaint, because the paint reads color and thickness
         * from it.
         */
        private void init() {
            listeners = new ArrayList<>();
            initDefaults();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            applyPaint();
            arcBounds = new RectF();
        }

        private void initDefaults() {
            progress = 0f;
            max = 100f;
            // A 4dp stroke; the same value also insets the arc bounds in updateBounds.
            thickness = dip2px(mContext, 4);
            indeterminate = true;
            restartOnAttach = true;
            startAngle = -90f;
            currentStartAngle = startAngle;

            color = progressColor;

            indeterminateDuration = 4000;
            rotationDuration = 5000;
            progressDuration = 500;
            segmentCount = 3;
        }

        /**
         * Must run again after color or thickness changes, because onDraw uses this paint as it
         * is; the BUTT cap gives the arc flat ends.
         */
        private void applyPaint() {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }

        /**
         * Makes the view square by using the smaller content side. For example, 200x100 with 10 px
         * of padding on each side gives content of 180x80, so size is 80 and the measured size is
         * 100x100.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int padding = getPaddingLeft() + getPaddingRight();
            int paddingVertical = getPaddingTop() + getPaddingBottom();
            int width = getMeasuredWidth() - padding;
            int height = getMeasuredHeight() - paddingVertical;

            size = width >= height ? height : width;

            setMeasuredDimension(size + padding, size + paddingVertical);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Unlike onMeasure, this sets size to the full smaller side with padding included;
            // updateBounds removes the padding itself.
            size = w >= h ? h : w;
            updateBounds();
        }

        /**
         * Insets the arc by the full stroke thickness on each side. Because the stroke is centered
         * on the path, half a stroke of space stays at the edge; for example, size 135 with
         * thickness 11 and no padding gives the rect 11, 11, 124, 124.
         */
        private void updateBounds() {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            arcBounds.set(paddingLeft + thickness, paddingTop + thickness, size - paddingLeft - thickness, size - paddingTop - thickness);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // For example, an animatedProgress of 25 with max 100 gives 90 degrees. The layout
            // editor runs no animators, so in edit mode the target progress is drawn directly.
            float sweepAngle = (isInEditMode() ? progress : animatedProgress) / max * 360f;

            if (!indeterminate) {
                canvas.drawArc(arcBounds, currentStartAngle, sweepAngle, false, paint);
            } else {
                // useCenter is false, so only the stroked arc is drawn and not a pie wedge.
                canvas.drawArc(arcBounds, currentStartAngle + indeterminateOffset, indeterminateSweep, false, paint);
            }
        }

        public boolean isIndeterminate() {
            return indeterminate;
        }

        /**
         * Animations restart and listeners are told only when the mode actually changes; setting
         * the same value does nothing.
         */
        public void setIndeterminate(boolean indeterminate) {
            boolean oldValue = this.indeterminate;
            boolean valueSet = this.indeterminate != indeterminate;

            this.indeterminate = indeterminate;
            if (valueSet) {
                restartAnimations();
            }

            if (oldValue != this.indeterminate) {
                for (ProgressListener listener : this.listeners) {
                    listener.onIndeterminateChanged(this.indeterminate);
                }
            }
        }

        public int getThickness() {
            return thickness;
        }

        /**
         * Both the paint width and the bounds inset depend on thickness, so both are recomputed
         * before the redraw.
         */
        public void setThickness(int thickness) {
            this.thickness = thickness;
            applyPaint();
            updateBounds();
            invalidate();
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
            applyPaint();
            invalidate();
        }

        public float getMax() {
            return max;
        }

        /**
         * Takes effect on the next draw with no animation, so the arc jumps to the new ratio.
         */
        public void setMax(float max) {
            this.max = max;
            invalidate();
        }

        public float getProgress() {
            return progress;
        }

        /**
         * In determinate mode, any running animation is cancelled and a new one runs from the
         * value currently drawn, so the arc moves on without jumping. Android calls onAnimationEnd
         * after cancel, so the cancelled animation still reports onProgressFinished with its old
         * target. In indeterminate mode the value is only stored; restartAnimations uses it later.
         */
        public void setProgress(final float progress) {
            this.progress = progress;

            if (!indeterminate) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.cancel();
                }

                progressAnimator = ValueAnimator.ofFloat(animatedProgress, progress);
                progressAnimator.setDuration(progressDuration);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animatedProgress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                progressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        for (ProgressListener listener : listeners) {
                            listener.onProgressFinished(progress);
                        }
                    }
                });
                progressAnimator.start();
            }

            invalidate();

            // onProgressChanged fires at once with the target value in both modes, before any
            // animation finishes.
            for (ProgressListener listener : listeners) {
                listener.onProgressChanged(progress);
            }
        }

        public void addListener(ProgressListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        /**
         * Removes one occurrence, so a listener added twice stays registered once.
         */
        public void removeListener(ProgressListener listener) {
            listeners.remove(listener);
        }

        public void startAnimations() {
            restartAnimations();
        }

        /**
         * Cancels whatever is running and then builds fresh animators for the current mode. In
         * determinate mode it runs one decelerating 360-degree turn over 5 s while the arc grows
         * from 0 to progress over 500 ms. In indeterminate mode it chains the segments and loops
         * by calling itself again when the chain ends normally.
         */
        public void restartAnimations() {
            if (rotationAnimator != null && rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            if (indeterminateAnimator != null && indeterminateAnimator.isRunning()) {
                indeterminateAnimator.cancel();
            }

            if (!indeterminate) {
                currentStartAngle = startAngle;

                rotationAnimator = ValueAnimator.ofFloat(currentStartAngle, currentStartAngle + 360);
                rotationAnimator.setDuration(rotationDuration);
                rotationAnimator.setInterpolator(new DecelerateInterpolator(2f));
                rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        currentStartAngle = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                rotationAnimator.start();

                // Resets the drawn value so that the arc grows from empty on every restart.
                animatedProgress = 0;

                progressAnimator = ValueAnimator.ofFloat(animatedProgress, progress);
                progressAnimator.setDuration(progressDuration);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animatedProgress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                progressAnimator.start();

            } else {
                indeterminateSweep = MIN_SWEEP_ANGLE;
                indeterminateAnimator = new AnimatorSet();

                AnimatorSet prevSet = null;
                AnimatorSet nextSet;

                // chain the segment animations one after another
                for (int k = 0; k < segmentCount; k++) {
                    nextSet = createSegmentAnimator(k);
                    AnimatorSet.Builder builder = indeterminateAnimator.play(nextSet);
                    // The first segment has no predecessor; each later one starts after the
                    // previous segment set ends, so the segments run strictly in sequence.
                    if (prevSet != null) {
                        builder.after(prevSet);
                    }
                    prevSet = nextSet;
                }

                indeterminateAnimator.addListener(new AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel, so this flag stops a
                    // cancelled loop from restarting itself. Each restart creates a new listener,
                    // so the flag starts false for every cycle.
                    boolean cancelled = false;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            restartAnimations();
                        }
                    }
                });
                indeterminateAnimator.start();

                // Fires at the start of every loop cycle, not only when the mode changes.
                for (ProgressListener listener : listeners) {
                    listener.onIndeterminateStarted();
                }
            }
        }

        /**
         * Cancelling the indeterminate set marks its listener as cancelled, so the loop ends; the
         * fields are set to null so that restartAnimations later builds new animators.
         */
        public void stopAnimations() {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
                rotationAnimator = null;
            }
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
            if (indeterminateAnimator != null) {
                indeterminateAnimator.cancel();
                indeterminateAnimator = null;
            }
        }

        /**
         * With segmentCount 3 and indeterminateDuration 4000, endAngle is 15 + (2/3) * 360 = 255,
         * and each phase lasts 4000 / 3 / 2 = 666 ms in integer math. The arc first grows from 15
         * to 255 degrees, then its start moves 240 degrees forward while its end stays fixed, so
         * it shrinks back to 15. The local startAngle shadows the field and is -90 + 240 *
         * segment, which gives -90, 150 and 390 for segments 0, 1 and 2.
         */
        private AnimatorSet createSegmentAnimator(final float segment) {
            final float endAngle = MIN_SWEEP_ANGLE + (((float) (segmentCount - 1) / segmentCount) * 360);
            final float startAngle = -90 + (endAngle - MIN_SWEEP_ANGLE) * segment;

            ValueAnimator sweepAnimator = ValueAnimator.ofFloat(MIN_SWEEP_ANGLE, endAngle);
            sweepAnimator.setDuration(indeterminateDuration / segmentCount / 2);
            sweepAnimator.setInterpolator(new DecelerateInterpolator(1f));
            sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    indeterminateSweep = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            // The offset moves from segment * 240 to (segment + 0.5) * 240 degrees during the
            // growth phase; for segment 0 that is 0 to 120. It does not invalidate, because the
            // sweep animator running alongside it redraws every frame.
            ValueAnimator offsetAnimator1 = ValueAnimator.ofFloat((segment / segmentCount) * 720, ((segment + .5f) * 720) / segmentCount);
            offsetAnimator1.setDuration(indeterminateDuration / segmentCount / 2);
            offsetAnimator1.setInterpolator(new LinearInterpolator());
            offsetAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    indeterminateOffset = (float) animation.getAnimatedValue();
                }
            });

            ValueAnimator sweepAnimator2 = ValueAnimator.ofFloat(startAngle, startAngle + endAngle - MIN_SWEEP_ANGLE);
            sweepAnimator2.setDuration(indeterminateDuration / segmentCount / 2);
            sweepAnimator2.setInterpolator(new DecelerateInterpolator(1f));
            sweepAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentStartAngle = (float) animation.getAnimatedValue();
                    // Keeps the arc's end fixed while its start moves: the sweep falls from 255
                    // when the start is at startAngle to 15 when the start is at startAngle + 240.
                    indeterminateSweep = endAngle - currentStartAngle + startAngle;
                    invalidate();
                }
            });

            ValueAnimator offsetAnimator2 = ValueAnimator.ofFloat(((segment + .5f) * 720) / segmentCount, ((segment + 1) * 720) / segmentCount);
            offsetAnimator2.setDuration(indeterminateDuration / segmentCount / 2);
            offsetAnimator2.setInterpolator(new LinearInterpolator());
            offsetAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    indeterminateOffset = (float) animation.getAnimatedValue();
                }
            });

            AnimatorSet set = new AnimatorSet();
            set.play(sweepAnimator).with(offsetAnimator1);
            // The shrink phase waits for offsetAnimator1, which has the same duration as
            // sweepAnimator, so the growth and shrink phases do not overlap.
            set.play(sweepAnimator2).with(offsetAnimator2).after(offsetAnimator1);

            return set;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            // Animations restart on attach only when restartOnAttach is set; it defaults to true.
            if (restartOnAttach) {
                startAnimations();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();

            // Stops the animators from updating and redrawing a detached view, and ends the
            // indeterminate loop.
            stopAnimations();
        }

        /**
         * The visibility is applied first, and an unchanged value then returns early. Becoming
         * visible restarts the animations from scratch, and becoming GONE or INVISIBLE stops them.
         */
        @Override
        public void setVisibility(int visibility) {
            int oldVisibility = getVisibility();

            super.setVisibility(visibility);

            if (visibility == oldVisibility) {
                return;
            }

            if (visibility == View.VISIBLE) {
                restartAnimations();
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimations();
            }
        }
    }

    /**
     * onProgressChanged fires right away on setProgress, and onProgressFinished when a progress
     * animation ends or is cancelled. onIndeterminateChanged fires only when the mode flips, and
     * onIndeterminateStarted at the start of each indeterminate loop cycle.
     */
    public interface ProgressListener {
        void onProgressChanged(float progress);
        void onProgressFinished(float progress);
        void onIndeterminateChanged(boolean indeterminate);
        void onIndeterminateStarted();
    }

}
