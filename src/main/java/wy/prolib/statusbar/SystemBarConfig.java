/*
 * Measures system bar sizes for an activity once, in the constructor, and exposes them through
 * getters. Bar sizes come from dimension resources in the platform's internal R class, looked up
 * by name through reflection; they fall back to 0 when a lookup fails. A navigation bar is taken
 * to be present when the real display size exceeds the usable display size. navigationBarHeight is
 * read only in that case, so a height of 0 doubles as "no bar".
 */
package wy.prolib.statusbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.lang.reflect.Field;

/**
 * 状态栏配置类<br>
 */
class SystemBarConfig {
    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
    private static final String NAVIGATION_BAR_HEIGHT_RES = "navigation_bar_height";
    private static final String NAVIGATION_BAR_HEIGHT_LANDSCAPE_RES = "navigation_bar_height_landscape";
    private static final String NAVIGATION_BAR_WIDTH_RES = "navigation_bar_width";

    /**
     * Orientation at construction time; the final fields do not follow later rotations.
     */
    private final boolean portrait;
    /**
     * The smaller of the display's width and height in dp; e.g. 1080x1920 px at density 3 gives
     * 360.
     */
    private final float smallestWidthDp;
    private final int statusBarHeight;
    private final int mActionBarHeight;
    private final boolean hasNavigationBar;
    private final int navigationBarHeight;
    private final int navigationBarWidth;


    public SystemBarConfig(Activity activity) {
        Resources res = activity.getResources();
        portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        smallestWidthDp = computeSmallestWidthDp(activity);
        statusBarHeight = getInternalDimen(res, STATUS_BAR_HEIGHT_RES);
        mActionBarHeight = readActionBarHeight(activity);
        navigationBarHeight = readNavigationBarHeight(activity);
        navigationBarWidth = readNavigationBarWidth(activity);
        // Derived from the height alone, so a bar whose height lookup fails counts as absent.
        hasNavigationBar = (navigationBarHeight > 0);
    }

    /**
     * 获取ActionBar高度
     */
    @TargetApi(14)
    private int readActionBarHeight(Context context) {
        int result = 0;
        // Below API 14 the result stays 0.
        if (Build.VERSION.SDK_INT >= 14) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // Converts the theme's actionBarSize dimension to pixels using the current display
            // metrics.
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * 获取虚拟按键的高度
     */
    @TargetApi(14)
    private int readNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        if (Build.VERSION.SDK_INT >= 14) {
            if (checkNavigationBar((Activity) context)) {
                // Portrait and landscape heights are separate resources; portrait uses the first.
                String key = portrait ? NAVIGATION_BAR_HEIGHT_RES : NAVIGATION_BAR_HEIGHT_LANDSCAPE_RES;
                result = getInternalDimen(res, key);
            }
        }
        return result;
    }

    /**
     * 获取虚拟按键的宽度（横屏时）
     */
    @TargetApi(14)
    private int readNavigationBarWidth(Context context) {
        Resources res = context.getResources();
        int result = 0;
        if (Build.VERSION.SDK_INT >= 14) {
            if (checkNavigationBar((Activity) context)) {
                // Uses the same width resource in either orientation.
                result = getInternalDimen(res, NAVIGATION_BAR_WIDTH_RES);
            }
        }
        return result;
    }

    /**
     * 设备是否存在虚拟按键栏
     */
    @TargetApi(14)
    private static boolean checkNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // Below API 17, realMetrics keeps sizes of 0, so both differences are negative and no bar
        // is reported.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realMetrics);
        }
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Example: a real size of 1080x1920 against a usable 1080x1794 gives a height difference
        // of 126, so a bar is reported.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取内部尺寸的方法
     */
    private int getInternalDimen(Resources res, String target) {
        int result = 0;
        try {
            // Any exception, such as a missing class or field, leaves the result at 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField(target);
            // The field value is parsed from its string form into a resource id; ids that are not
            // above 0 are skipped.
            int resId = Integer.parseInt(field.get(obj).toString());
            if (resId > 0) {
                result = res.getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("NewApi")
    private float computeSmallestWidthDp(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // On the getRealMetrics path these are full display sizes; on the other path they are
        // usable sizes.
        float widthDp = metrics.widthPixels / metrics.density;
        float heightDp = metrics.heightPixels / metrics.density;
        return Math.min(widthDp, heightDp);
    }

    /**
     * 导航栏是否在底部（竖屏或大屏）
     */
    public boolean isNavigationAtBottom() {
        // Example: a 360 dp phone in landscape returns false, so the bar is taken to be at the
        // side; a 600 dp device returns true in either orientation.
        return smallestWidthDp >= 600 || portrait;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    /**
     * 是否有虚拟按键(或者类似返回键这种的).
     */
    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }
}
