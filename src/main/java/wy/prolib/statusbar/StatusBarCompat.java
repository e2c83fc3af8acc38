package wy.prolib.statusbar;

import android.os.Build;

/**
 * 是否支持沉浸式状态栏
 */
public class StatusBarCompat {

    /** Translucent status bars exist from API 19. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
