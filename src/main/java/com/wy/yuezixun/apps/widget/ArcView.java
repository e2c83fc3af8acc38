/*
 * Fills the view with one colour down to arcHeight above the bottom, then closes the band below
 * with a downward quadratic bulge. Colour and arc depth come from XML attributes read once in the
 * constructor, and onMeasure stores the size that onDraw uses.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wy.yuezixun.apps.R;

/**
 * 弧形View
 */
public class ArcView extends View {
	private Paint mPaint;
	private int mWidth,mHeight;
	private int arcHeight;
	private int arcColor;
	private Context mContext;
	
	public ArcView(Context context){
		this(context, null);
	}

	public ArcView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta= context.obtainStyledAttributes(attrs, R.styleable.ArcView);
		// The arc depth in pixels. Its default of 0 gives a flat bottom edge.
		arcHeight=ta.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
		arcColor=ta.getColor(R.styleable.ArcView_arcColor, Color.parseColor("#303F9F"));
		ta.recycle();
		this.mContext=context;
		mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(arcColor);
		// The rectangle stops arcHeight above the bottom: a 200 px tall view with arcHeight 40 is
		// covered from y 0 to 160.
		canvas.drawRect(new Rect(0, 0, mWidth, mHeight-arcHeight), mPaint);
		Path path=new Path();
		path.moveTo(0, mHeight-arcHeight);
		// A quadratic curve reaches only halfway to its control point, so in that example the
		// lowest point is y 180. Filling closes the path back along y 160.
		path.quadTo(mWidth/2, mHeight, mWidth, mHeight-arcHeight);
		canvas.drawPath(path, mPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width=MeasureSpec.getSize(widthMeasureSpec);
		int wMode=MeasureSpec.getMode(widthMeasureSpec);
		int height=MeasureSpec.getSize(heightMeasureSpec);
		int hMode=MeasureSpec.getMode(heightMeasureSpec);
		// Only an exact spec updates the stored size. Any other mode keeps the last stored value,
		// which is 0 until an exact pass has run.
		if(wMode==MeasureSpec.EXACTLY){
			mWidth=width;
		}
		if(hMode==MeasureSpec.EXACTLY){
			mHeight=height;
		}
		setMeasuredDimension(mWidth, mHeight);
	}

}
