/*
 * Draws one of two images over a fixed background, framed by small grey triangles at its left and
 * right edges. setBaskDrawable and setBeforeDrawable store an image and request a redraw. draw
 * then paints whichever image is set, and each branch clears the other field, so only one image
 * survives a draw. The bask image fills a box as tall as the view's smaller side, between strips 5
 * dp wide. The before image is a square as tall as the view, centred horizontally, between 3 dp
 * strips.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.utils.Logger;

public class BaskIncomeImageView extends AppCompatImageView {

    private Drawable baskDrawable;
    private Drawable beforeDrawable;
    /**
     * Strip width in pixels, reset to 5 dp or 3 dp by whichever branch of draw runs.
     */
    private float sideWidth;

    public BaskIncomeImageView(Context context) {
        this(context, null);
    }

    public BaskIncomeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaskIncomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.tst_bg_inincome);
        sideWidth = dpToPx(5 ,context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#CFCFCF"));

        // Checked first, so if both images are set this one is drawn and beforeDrawable is set to
        // null.
        if (baskDrawable != null) {
            sideWidth = dpToPx(5 ,getContext());
            beforeDrawable = null;

            Logger.e("开始绘制晒收入_vW:"+getWidth()+",vH:"+getHeight()+",dW:"+baskDrawable.getIntrinsicWidth()+",dH:"+ baskDrawable.getIntrinsicHeight());

            // 画左侧
            Path lp = new Path();
            // Each triangle runs sideWidth along the top edge and 50 dp down the strip's inner
            // side, then closes diagonally back to the outer corner.
            lp.moveTo(0, 0);
            lp.lineTo(sideWidth, 0);
            lp.lineTo(sideWidth, dpToPx(50 ,getContext()));
            lp.close();
            canvas.drawPath(lp, mPaint);

            // 画右侧
            Path rp = new Path();
            rp.moveTo(getWidth(), 0);
            rp.lineTo(getWidth() - sideWidth, 0);
            rp.lineTo(getWidth() - sideWidth, dpToPx(50 ,getContext()));
            rp.close();
            canvas.drawPath(rp, mPaint);

            // 底部位置取宽高中较小的一个
            int mbLocation = (getHeight() >= getWidth() ? getWidth() : getHeight());
            Logger.e("晒收入底部偏移:" + mbLocation);
            // 画底部左侧
            Path lbp = new Path();
            lbp.moveTo(0, mbLocation);
            lbp.lineTo(sideWidth, mbLocation);
            lbp.lineTo(sideWidth, mbLocation - dpToPx(60 ,getContext()));
            lbp.close();
            canvas.drawPath(lbp, mPaint);

            // 画底部右侧
            Path rbp = new Path();
            rbp.moveTo(getWidth(), mbLocation);
            rbp.lineTo(getWidth() - sideWidth, mbLocation);
            rbp.lineTo(getWidth() - sideWidth, mbLocation - dpToPx(60 ,getContext()));
            rbp.close();
            canvas.drawPath(rbp, mPaint);

            // 画信息图片
            baskDrawable.setBounds((int) sideWidth, 0, (int) (getWidth() - sideWidth), mbLocation);
            baskDrawable.draw(canvas);
        }
        if (beforeDrawable != null) {
            baskDrawable = null;

            sideWidth = dpToPx(3 ,getContext());
            // Offset that centres a square whose side is the view height. For a 300 x 200 px view
            // it is 50 px, and it is negative when the view is taller than wide.
            int startPadding = (getWidth() - getHeight()) / 2;
            // 画左侧
            Path lp = new Path();
            lp.moveTo(startPadding, 0);
            lp.lineTo(sideWidth + startPadding, 0);
            lp.lineTo(sideWidth + startPadding, dpToPx(40 ,getContext()));
            lp.close();
            canvas.drawPath(lp, mPaint);
            // 画右侧
            Path rp = new Path();
            // The right strip begins at the image's right edge. At density 2 (sideWidth 6 px) with
            // the 300 x 200 example, the image spans x 56 to 256 and the strip spans 256 to 262.
            rp.moveTo(getHeight() + (int) (sideWidth + startPadding + sideWidth), 0);
            rp.lineTo(getHeight() + (int) (sideWidth + startPadding), 0);
            rp.lineTo(getHeight() + (int) (sideWidth + startPadding), dpToPx(40 ,getContext()));
            rp.close();
            canvas.drawPath(rp, mPaint);

            // 画底部左侧
            Path lbp = new Path();
            lbp.moveTo(startPadding, getHeight());
            lbp.lineTo(sideWidth + startPadding, getHeight());
            lbp.lineTo(sideWidth + startPadding, getHeight() - dpToPx(50 ,getContext()));
            lbp.close();
            canvas.drawPath(lbp, mPaint);

            // 画底部右侧
            Path rbp = new Path();
            rbp.moveTo(getHeight() + (int) (sideWidth + startPadding + sideWidth), getHeight());
            rbp.lineTo(getHeight() + (int) (sideWidth + startPadding), getHeight());
            rbp.lineTo(getHeight() + (int) (sideWidth + startPadding), getHeight() - dpToPx(50, getContext()));
            rbp.close();
            canvas.drawPath(rbp, mPaint);

            // 画信息图片
            beforeDrawable.setBounds(
                    (int) (sideWidth + startPadding),
                    0,
                    getHeight() + (int) (startPadding + sideWidth),
                    getHeight()
            );

            beforeDrawable.draw(canvas);

        }
    }

    /**
     * dp转pix
     */
    private static float dpToPx(float dp,Context context) {
        // Returns 0 if the resources cannot be read, which shrinks every strip and triangle to
        // nothing.
        try {
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            return dp * displayMetrics.density;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置晒收入的图片
     */
    public void setBaskDrawable(Drawable baskDrawable) {
        this.baskDrawable = baskDrawable;
        // postInvalidate allows these setters to run off the UI thread; the image appears on the
        // next draw.
        postInvalidate();
    }

    /**
     * 设置比较图片
     */
    public void setBeforeDrawable(Drawable beforeDrawable) {
        this.beforeDrawable = beforeDrawable;
        postInvalidate();
    }
}
