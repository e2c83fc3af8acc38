package com.wy.yuezixun.apps.view2;

import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;

/**
 * Receives the app config (/allApp) from ShareConfigPresenter, or the reason it failed.
 */
public interface DataView {
    void showData(AppUpdateInfo info);

    void onError(String msg);
}
