package com.wy.yuezixun.apps.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Money figures: the DIN font from assets, their text and the pop-in of a reward amount.
 */
public class ViewUtils {
    private static final String MONEY_FONT = "fonts/DINMITTE.TTF";

    public static void setMoneyFont(Context context, TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), MONEY_FONT));
    }

    public static void setTypeface(Context context, TextView view) {
        setMoneyFont(context, view);
    }

    public static void initMoneyView(Activity activity, TextView view) {
        setMoneyFont(activity, view);
    }

    public static void setMoneyText(TextView view, String money) {
        view.setText(money);
    }

    public static void setText(TextView view, String text) {
        setMoneyText(view, text);
    }

    /**
     * Grows the amount from half size to full size about its centre.
     */
    public static void playNumberAnimation(Context context, TextView view) {
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
