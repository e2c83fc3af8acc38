package wy.prolib.statusbar;

/**
 * Which system bars are hidden. StatusBarConfig defaults to FLAG_SHOW_BAR.
 */
public enum StatusBarMode {
    FLAG_HIDE_STATUS_BAR/*隐藏状态栏，可显示导航栏为灰色*/, FLAG_HIDE_NAVIGATION_BAR/*隐藏导航状态栏*/,
    FLAG_HIDE_BAR/*隐藏所有状态和导航栏*/, FLAG_SHOW_BAR/*显示所有状态和导航栏*/
}
