/*
 * Launch screen that ends on either the login screen or the main screen. initPresenter creates the
 * login presenter and registers for connectivity broadcasts. checkLoginState either waits 2 s and
 * opens login when no WeChat code is stored, or logs in with the saved tokens. showLoading runs
 * WeChat authorization and logs in with the returned code. hideLoading then moves to the main
 * screen and pads short logins with a delay. startTime is written by both login paths and read by
 * hideLoading to measure how long login took.
 */
package com.wy.yuezixun.apps.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.microquation.linkedme.android.LinkedME;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.ShareListenerAdapter;
import com.wy.yuezixun.apps.e.ShareLauncher;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.broadcast.ReceiverWrapper;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.view.ShareResultView;
import com.wy.yuezixun.apps.presenter.LoginPresenter;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.view2.LoadingView;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

/**
 * AppStart!
 *
 */
public class SplashActivity extends BaseActivity implements LoadingView{

    /**
     * This is declared as the ShareResultView interface but holds a LoginPresenter. Both login
     * paths call login on it.
     */
    private ShareResultView presenter;
    private ReceiverWrapper networkReceiver;
    private long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
        registerNetworkReceiver();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(jumpEnabled && !UserPrefs.getInstance().isLogin()) {
            Logger.e("开启跳转——splash");
            //开启即时会话
            LinkedME.getInstance().setImmediate(true);
        }
    }

    @Override
    public void checkLoginState() {
        super.checkLoginState();
        if(!UserPrefs.getInstance().isLogin()) {
            LinkedME.getInstance().setImmediate(true);
        }
        Logger.e("splash_wxcode:"+UserPrefs.getInstance().getWxCode());

        // An empty stored code sends the user to the login screen after a fixed 2000 ms; the
        // Runnable is posted only when handler is non-null, so with no handler nothing happens on
        // this branch.
        if(ToastUtils.isEmpty(UserPrefs.getInstance().getWxCode())) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityRouter.startLoginActivity(SplashActivity.this);
                        finish();
                    }
                }, 2000);
            }
        } else {
            // startTime is taken just before login so hideLoading can measure the duration; this
            // path passes an empty code followed by the four saved credentials.
            startTime = System.currentTimeMillis();
            presenter.login("", UserPrefs.getInstance().getOpenid(), UserPrefs.getInstance().getAccessToken(), UserPrefs.getInstance().getRefreshToken(), UserPrefs.getInstance().getUnionid() );
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onAuthCancel() {

    }

    @Override
    public void onStateRetry() {
        super.onStateRetry();
        // Retrying reruns the whole check, so a stored code triggers a fresh login and an empty
        // one schedules the login screen again.
        checkLoginState();
    }

    @Override
    public void showLoading() {
        Logger.e("splash_stateFailure：");
                // Starts WeChat authorization. On success the returned code is saved before login,
                // so later launches take the stored-token branch of checkLoginState. Errors only
                // reach the adapter's own handler.
                ShareLauncher.launchWechatShare(this, new ShareListenerAdapter() {

                    @Override
                    public void onSuccess(WeChatUserInfo weChatUserInfo) {
                        super.onSuccess(weChatUserInfo);
                        UserPrefs.getInstance().setWxCode(weChatUserInfo.getCode());
                        Logger.e("splash_code:" + weChatUserInfo.getCode());

                        startTime = System.currentTimeMillis();
                        presenter.login(weChatUserInfo.getCode(), "", "", "", "" );
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }
                });
    }

    @Override
    public void hideLoading() {
        Logger.e("登陆成功_splash");
        long endTime = System.currentTimeMillis();
        Logger.e("startTime:"+startTime);
        Logger.e("endTime:"+endTime);
        Logger.e("Time:"+(endTime-startTime));
        if (!isFinishing()) {
            // The delay is a flat 2000 ms added after login, not the remainder. A 500 ms login
            // reaches the main screen about 2500 ms after startTime, while a 3000 ms login goes
            // straight there. Without a handler the short case also goes straight there.
            if((endTime-startTime)<2000) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may have finished during the 2 s
                            // wait.
                            if (!isFinishing()) {
                                ActivityRouter.startMainActivity(SplashActivity.this);
                            }
                        }
                    }, 2000);
                } else {
                    ActivityRouter.startMainActivity(SplashActivity.this);
                }
            } else {
                ActivityRouter.startMainActivity(SplashActivity.this);
            }
        }
    }

    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new ReceiverWrapper(this);
        }
        final IntentFilter intFilter = new IntentFilter();
        // networkReceiver is registered both with the local broadcast manager and with the
        // context, which is why onDestroy unregisters it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intFilter);// 注册广播
        intFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intFilter);// 注册网络连接的广播
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null) {
            // Both connectivity outcomes refresh the network state, and only the offline case also
            // shows a toast; a null Intent refreshes as well.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (ToastUtils.isNetworkAvailable(BaseApp.getInstance())) {
                    // 网络连接正常
                    Logger.e("app_广播_网络连接正常");
                    refreshNetworkState();
                } else {
                    Logger.e("app_广播_网络连接失败");
                    refreshNetworkState();
                    ToastUtils.showToast("请检查手机网络连接或网络访问权限");
                }

            }
        }  else {
            refreshNetworkState();
        }
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        if (networkReceiver != null) {
            // An exception from either unregister call is logged and swallowed, so super.onDestroy
            // still runs.
            try {
                unregisterReceiver(networkReceiver);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
            } catch (Exception ignored) {
                Logger.log(TAG, "######退出程序异常#####" + ignored.getMessage());
            }
        }
        super.onDestroy();
    }
}
