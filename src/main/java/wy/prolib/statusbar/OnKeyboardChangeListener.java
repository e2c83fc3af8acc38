package wy.prolib.statusbar;

/**
 * 软键盘显示与隐藏的监听
 */
public interface OnKeyboardChangeListener {
}
