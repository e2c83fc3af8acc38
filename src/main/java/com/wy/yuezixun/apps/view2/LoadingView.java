package com.wy.yuezixun.apps.view2;

/**
 * The screen a LoginPresenter reports to. showLoading starts a fresh WeChat authorisation (the
 * saved tokens were refused), hideLoading means the login succeeded.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onAuthCancel();
}
