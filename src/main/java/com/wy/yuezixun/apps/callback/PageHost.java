package com.wy.yuezixun.apps.callback;

import android.view.View;

/** @Class: PageHost
 * @Description: 页面接口 */
public interface PageHost {
    /** 显示页面 */
    void onShow();

    /** 隐藏页面 */
    void onHide();

    /** 页面布局 id */
    int getLayoutId();

    /** 页面视图 */
    View getContentView();
}
