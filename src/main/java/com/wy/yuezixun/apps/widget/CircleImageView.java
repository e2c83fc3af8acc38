/*
 * Clips the ImageView's normal drawing to a circle inscribed in the view, then strokes an optional
 * ring over the circle's edge. The image is clipped borderWidth pixels inside the circle, which
 * leaves the ring its own band.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle, with an optional ring of borderWidth pixels around it.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side: a 100 x 80 view gets radius 40, so the circle always fits.
        float radius = Math.min(cx, cy);
        clip.reset();
        // Shrinking the clip by borderWidth leaves room for the ring; with width 4 and radius 40,
        // the image fills radius 36.
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // The clip is saved and restored around the image so that it does not also cut off the
        // ring drawn afterwards.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius minus half the width makes the ring cover
            // exactly 36 to 40 in the example.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
