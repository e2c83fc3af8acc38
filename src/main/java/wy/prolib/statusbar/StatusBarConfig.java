/*
 * Holds plain public fields for status bar, navigation bar and keyboard settings, together with
 * the views, fragment, listener and content observer tied to them. Copies come from Object.clone,
 * which is shallow: a copy shares viewColorMap and every referenced view and object with the
 * original. The defaults give a transparent status bar, a white navigation bar, and both bars
 * shown.
 */
package wy.prolib.statusbar;

import android.database.ContentObserver;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 沉浸式配置<br>
 */
public class StatusBarConfig implements Cloneable {
    @ColorInt
    public int statusBarColor = Color.TRANSPARENT;
    @ColorInt
    public int navigationBarColor = Color.WHITE;
    @FloatRange(from = 0.0, to = 1.0)
    public float statusBarAlpha = 0.0f;
    @FloatRange(from = 0.0, to = 1.0)
    float navigationBarAlpha = 0.0f;
    public boolean fullScreen = false;
    /**
     * Takes fullScreen's initial value at construction; later changes to fullScreen do not update
     * it.
     */
    public boolean fullScreenLatched = fullScreen;
    public StatusBarMode barMode = StatusBarMode.FLAG_SHOW_BAR;
    public boolean navigationBarFitsWindow = false;
    public boolean statusBarFitsWindow = true;
    @ColorInt
    public int statusBarColorValue = Color.BLACK;
    @ColorInt
    public int navigationBarColorValue = Color.BLACK;
    public Map<View, Map<Integer, Integer>> viewColorMap = new HashMap<>();
    @FloatRange(from = 0.0, to = 1.0)
    public float statusBarTintAlpha = 0.0f;
    public boolean statusBarTinted = false;
    @ColorInt
    public int statusBarTintColorRes = 0;
    @ColorInt
    public int statusBarTintColor = Color.BLACK;
    @FloatRange(from = 0.0, to = 1.0)
    public float navigationBarTintAlpha = 0.0f;
    /**
     * Starts as WHITE, copied from navigationBarColor's default at construction, and is not linked
     * to it afterwards.
     */
    public int navigationBarColorCopy = navigationBarColor;
    public boolean navigationBarTinted = false;
    public boolean navigationBarFlag = false;
    public boolean statusBarFlag = false;
    /**
     * Resize the window for the keyboard, with the keyboard hidden on entry, combined by bitwise
     * OR.
     */
    public int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    public boolean keyboardEnabled = true;
    public boolean keyboardFitsWindow = true;

    public int statusBarTintId;
    public int navigationBarTintId;

    @Deprecated
    public boolean legacyFlag = false;
    public boolean legacyTinted = false;

    //extra values
    public StatusBarFragment fragment;
    public View statusBarView;
    public View navigationBarView;
    public View statusBarTintView;
    public View navigationBarTintView;
    public View contentView;
    public OnKeyboardChangeListener keyboardListener;
    public ContentObserver navigationBarObserver;
    @ColorInt
    public int statusBarColorRes;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copyConfig();
    }

    /**
     * Returns null if super.clone throws, which it cannot do here because the class implements
     * Cloneable.
     */
    protected StatusBarConfig copyConfig() {
        StatusBarConfig config = null;
        try {
            config = (StatusBarConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;

    }
}
