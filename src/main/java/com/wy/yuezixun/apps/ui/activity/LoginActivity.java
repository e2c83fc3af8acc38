/*
 * Drives login through the LoadingView callbacks. Clicking the WeChat button calls showLoading,
 * which starts WeChat authorisation. On success, the returned code is stored and passed to the
 * presenter's login, with the other fields empty. hideLoading opens the main screen, showError
 * shows a toast, and a cancelled authorisation does nothing.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.view.View;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.ShareListenerAdapter;
import com.wy.yuezixun.apps.e.ShareLauncher;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.presenter.LoginPresenter;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.view.ShareResultView;
import com.wy.yuezixun.apps.view2.LoadingView;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

/**
 * WeChat login screen, opened when no WeChat code is stored and after logging out. Its button
 * runs the splash's flow: WeChat authorisation, login with the code, then the main screen.
 */
public class LoginActivity extends BaseActivity implements LoadingView {

    /**
     * Created in initPresenter as a LoginPresenter with this screen as its view.
     */
    private ShareResultView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showLoading();
    }

    @Override
    public void showLoading() {
        ShareLauncher.launchWechatShare(this, new ShareListenerAdapter() {
            @Override
            public void onSuccess(WeChatUserInfo weChatUserInfo) {
                // The code is stored before login, so it is kept even if the login call fails.
                UserPrefs.getInstance().setWxCode(weChatUserInfo.getCode());
                presenter.login(weChatUserInfo.getCode(), "", "", "", "");
            }
        });
    }

    @Override
    public void hideLoading() {
        ActivityRouter.startMainActivity(this);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onAuthCancel() {
    }
}
