/*
 * Collects status bar settings through chained setters, some kept in fields and some in a
 * StatusBarConfig, and applies them all in init(). init() makes the status bar translucent on API
 * 19 and above and sets the icon color on API 23 and above. It sets the soft input mode when the
 * keyboard is enabled, then gives the placeholder view a height and the title bar a top padding
 * equal to the status bar height. Last, it sets fitsSystemWindows on the layout root. After
 * destroy() the activity is null and init() returns at once.
 */
package wy.prolib.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: 透明状态栏, 状态栏文字颜色, 状态栏占位 view 与标题栏的顶部留白<br>
 * The settings are collected in a StatusBarConfig and applied by init().
 */
public class StatusBarHelper {
    private Activity activity;
    private StatusBarConfig config = new StatusBarConfig();
    private boolean darkFont;
    private boolean topPadding;
    private int titleBarId;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /** API 23 and above can show dark status bar text. */
    public static boolean isDarkFontSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** This view is given the height of the status bar. */
    public StatusBarHelper statusBarView(View view) {
        config.statusBarView = view;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        config.statusBarFitsWindow = fits;
        return this;
    }

    public StatusBarHelper keyboardEnable(boolean enable) {
        config.keyboardEnabled = enable;
        return this;
    }

    /** The title bar that gets a top padding of the status bar's height. */
    public StatusBarHelper with(int viewId) {
        titleBarId = viewId;
        return this;
    }

    public StatusBarHelper setTopPadding(boolean topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (StatusBarCompat.isSupported()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isDarkFontSupported()) {
            StatusBarUtil.setWindowDarkStatusIcon(window, darkFont);
        }
        if (config.keyboardEnabled) {
            // keyboardMode comes from the config as it is; no setter in this class changes it.
            window.setSoftInputMode(config.keyboardMode);
        }
        // The height is read once, and the same value goes to the placeholder view and to the
        // title bar's padding.
        int height = new SystemBarConfig(activity).getStatusBarHeight();
        if (config.statusBarView != null) {
            ViewGroup.LayoutParams params = config.statusBarView.getLayoutParams();
            // A view that has no layout params yet is left at its current size.
            if (params != null) {
                params.height = height;
                config.statusBarView.setLayoutParams(params);
            }
        }
        // Id 0 means no title bar was chosen, and the padding also needs setTopPadding(true). Only
        // the top padding is replaced, so calling init twice sets the same value again instead of
        // adding to it.
        View titleBar = titleBarId == 0 ? null : activity.findViewById(titleBarId);
        if (titleBar != null && topPadding) {
            titleBar.setPadding(titleBar.getPaddingLeft(), height, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        View content = activity.findViewById(android.R.id.content);
        // Only the first child of android.R.id.content, the root of the layout given to
        // setContentView, is changed.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(config.statusBarFitsWindow);
        }
    }

    public void destroy() {
        config.statusBarView = null;
        activity = null;
    }
}
