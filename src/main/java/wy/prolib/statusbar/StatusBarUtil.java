/*
 * Switches status bar icons between dark and light and sets the status bar colour through
 * whichever APIs the running system offers. A static block probes once, by reflection, for: a
 * setStatusBarDarkIcon method on Activity in int and boolean forms, the statusBarColor field of
 * window layout params, and View's SYSTEM_UI_FLAG_LIGHT_STATUS_BAR constant. Each one that is
 * missing stays null or 0. Public entry points take the first usable path: the int method, then
 * the boolean method or the visibility flag, then a flag field in layout params below API 23.
 * Failures are printed and otherwise swallowed.
 */
package wy.prolib.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {
    private static Method setDarkIconIntMethod;
    private static Method setDarkIconBoolMethod;
    private static Field statusBarColorField;
    /**
     * Stays 0 if the constant is absent, which makes the OR and AND-NOT in setLightSystemUiFlag
     * change nothing.
     */
    private static int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    static {
        try {
            setDarkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
        }
        try {
            setDarkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
        }
        try {
            SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public static boolean isDarkColor(int color, int threshold) {
        // Example: pure red 0xFFFF0000 has luminance 255*38 >> 7 = 75, which is not below 50, so
        // it counts as light.
        return getLuminance(color) < threshold;
    }

    /**
     * set the status bar to dark-textColor or light-textColor
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // The int-form method takes the colour itself, so no dark-or-light decision is made on
        // this path.
        if (setDarkIconIntMethod != null) {
            try {
                setDarkIconIntMethod.invoke(activity, statusColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Threshold 50 on the 0 to 255 scale returned by getLuminance.
            boolean dark = isDarkColor(statusColor, 50);
            if (statusBarColorField != null) {
                // Passing dark as needFallback means the window-level fallback runs only for dark
                // colours.
                setActivityDarkIcon(activity, dark, dark);
                setWindowStatusBarColor(activity.getWindow(), statusColor);
            } else {
                // Without the statusBarColor field, only the icons change, not the colour.
                setDarkModeForActivity(activity, dark);
            }
        }
    }

    /**
     * 兼容设置statusBarColor
     */
    public static void setWindowStatusBarColor(Window window, int color) {
        try {
            setWindowStatusBarColorField(window, color);
            // Above API 22, this also turns the light-status-bar flag on, whatever the colour.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setLightSystemUiFlag(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 可以改变状态栏文字颜色
     */
    public static void setDarkModeForActivity(Activity activity, boolean dark) {
        setActivityDarkIcon(activity, dark, true);
    }

    private static boolean setMeizuDarkFlag(WindowManager.LayoutParams windowManagerLayoutParams, String darkFlag, boolean isDark) {
        try {
            Class classWindowManager = windowManagerLayoutParams.getClass();
            Field valueField = classWindowManager.getDeclaredField(darkFlag);
            valueField.setAccessible(true);
            // bit is the value read from the named field; oldFlag and newFlag differ only in that
            // bit.
            int bit = valueField.getInt(windowManagerLayoutParams);

            Field midFlag = classWindowManager.getDeclaredField("meizuFlags");
            midFlag.setAccessible(true);
            int oldFlag = midFlag.getInt(windowManagerLayoutParams);

            int newFlag;
            if (isDark) {
                newFlag = oldFlag | bit;
            } else {
                newFlag = oldFlag & ~bit;
            }
            // Returns false when the bit already has the requested state, and true only when the
            // flags field was rewritten.
            if (oldFlag == newFlag) {
                return false;
            }
            midFlag.setInt(windowManagerLayoutParams, newFlag);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void setLightSystemUiFlag(View decorView, boolean isDark) {
        int vis = decorView.getSystemUiVisibility();
        int originalVis = vis;
        if (isDark) {
            vis |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Skips setSystemUiVisibility when the flags are unchanged.
        if (originalVis != vis) {
            decorView.setSystemUiVisibility(vis);
        }
    }

    private static void setWindowStatusBarColorField(Window window, int color) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int origColor = statusBarColorField.getInt(layoutParams);
                // An equal colour returns early, so setAttributes is called only on a real change.
                if (origColor == color) {
                    return;
                }
                statusBarColorField.set(layoutParams, color);
                window.setAttributes(layoutParams);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowDarkStatusIcon(Window window, boolean isDark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so earlier releases try a flag field
        // in layout params. From 23 on, the visibility flag is used and the colour field is set to
        // transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMeizuDarkFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", isDark);
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setLightSystemUiFlag(decorView, isDark);
                setWindowStatusBarColorField(window, Color.TRANSPARENT);
            }
        }
    }

    private static void setActivityDarkIcon(Activity activity, boolean isDark, boolean needFallback) {
        if (setDarkIconBoolMethod != null) {
            try {
                setDarkIconBoolMethod.invoke(activity, isDark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Without the boolean method, nothing happens unless needFallback is true.
            if (needFallback) {
                setWindowDarkStatusIcon(activity.getWindow(), isDark);
            }
        }
    }

    public static int getLuminance(int colour) {
        // Alpha is masked off; only the 8-bit red, green and blue channels count.
        int red = (colour & 0x00ff0000) >> 16;
        int green = (colour & 0x0000ff00) >> 8;
        int blue = colour & 0x000000ff;
        // The weights 38, 75 and 15 sum to 128, so >> 7 divides by 128 and yields 0 to 255; white
        // gives 255*128 >> 7 = 255.
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }
}
