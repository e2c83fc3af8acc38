/*
 * Builds a toolbar in code from three text views and a one-pixel divider, each added as a child
 * placed by layout gravity. The left and right views get 12dp side padding and 15sp white text,
 * and the title is centred at 18sp. Callers set text and click handlers directly on the public
 * fields.
 */
package com.wy.yuezixun.apps.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏: 左侧返回, 居中标题, 右侧文字按钮, 底部分割线
 */
public class CustomToolbar extends Toolbar {
    public TextView leftView;
    /** titleView and titleText are the same title view. */
    public TextView titleView;
    public TextView titleText;
    /** rightView and rightText are the same right-hand view. */
    public TextView rightView;
    public TextView rightText;
    private View lineView;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removing the content insets lets the left view sit flush with the edge instead of after
        // the toolbar's default start inset.
        setContentInsetsAbsolute(0, 0);
        // 12dp converted to pixels for this screen; at density 3 that is 36.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        // Both names point at one view, so text set through either of them changes the same title.
        titleView = titleText = addText(Gravity.CENTER, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = rightText = addText(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        lineView = new View(context);
        lineView.setBackgroundColor(Color.LTGRAY);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.gravity = Gravity.BOTTOM;
        addView(lineView, lineParams);
        // The divider stays hidden until setLineVisible(true) is called.
        lineView.setVisibility(GONE);
    }

    private TextView addText(int gravity, int padding) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        // Full height with centred gravity puts the text in the vertical middle, and the padding
        // widens the area that takes clicks.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Toolbar.LayoutParams gravity places each child at the start, the centre or the end of
        // the bar.
        params.gravity = gravity;
        addView(textView, params);
        return textView;
    }

    /** Shows or hides the bottom divider. */
    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
