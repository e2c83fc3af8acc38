package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The poster image with a QR code drawn on top of it, in its centre.
 */
public class QrCodeImageView extends AppCompatImageView {

    private Drawable qrCode;

    public QrCodeImageView(Context context) {
        this(context, null);
    }

    public QrCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (qrCode != null) {
            int size = Math.min(Math.min(getWidth(), getHeight()), qrCode.getIntrinsicWidth());
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            qrCode.setBounds(left, top, left + size, top + size);
            qrCode.draw(canvas);
        }
    }

    /**
     * 设置二维码; may be called off the UI thread.
     */
    public void setQrCode(Drawable qrCode) {
        this.qrCode = qrCode;
        postInvalidate();
    }
}
