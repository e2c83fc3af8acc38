/*
 * Runs the new-user sign-in page. It keeps the last ShareInfoResponse as JSON under
 * "user_new_sign_obj_data", shows it at once, and always asks SignDataPresenter for fresh data,
 * which arrives in onSignData and replaces the cache. The sign image signs in through
 * StatisticsApi.signIn, or opens a share dialog once is_sign is true. After signing in, a share
 * started from the reward dialog goes through ShareManager. The invite, banner and share buttons
 * broadcast "act_chanel_bottom_index" with a tab index and close the page. signData is the shared
 * state: clicks on the sign image do nothing until it is set.
 */
package com.wy.yuezixun.apps.ui.activity;

import app.file.JsonHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.model.MoneyResult;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.model.ShareInfoResponse;
import com.wy.yuezixun.apps.contract.SignContract;
import com.wy.yuezixun.apps.presenter.SignDataPresenter;
import com.wy.yuezixun.apps.e.ShareCallbacks;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.ui.dialogs.RewardMoneyDialog;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.ui.dialogs.SignShareDialog;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.PrefsUtils;

import wy.prolib.statusbar.StatusBarHelper;

public class NewUserSignActivity extends BaseActivity implements SignContract.SignView {
    /**
     * Created in onContentReady and released in onDestroy.
     */
    private StatusBarHelper statusBarHelper;

    /**
     * Built with this activity as its view, so loadSignData answers through onSignData or onError.
     */
    private SignDataPresenter presenter;

    private ImageView signImage;//签到
    private ImageView goShareView;//分享赚
    private ImageView goInviteView;//邀请赚
    private ImageView bannerView;//banner广告

    private TextView shareMsgView;
    private TextView inviteMsgView;
    private TextView signMsgView;


    /**
     * Created on the first tap after sign-in and reused afterwards, so it keeps the
     * apprenticeMoney value from that first creation.
     */
    private SignShareDialog shareDialog;//分享弹窗
    /**
     * Null until the cache parses or onSignData runs. requestSign changes its is_sign flag in
     * place and writes it back to the cache.
     */
    private ShareInfoResponse signData;

    private String signJson;//本地签到数据

    @Override
    public void onContentReady() {
        presenter = new SignDataPresenter(this);
        statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.fitsSystemWindows(false).init();

        signImage = findViewById(R.id.sign_iv);
        goShareView = findViewById(R.id.sign_goshare);
        goInviteView = findViewById(R.id.sign_goinvite);
        bannerView = findViewById(R.id.banner);

        shareMsgView = findViewById(R.id.sign_share_msg);
        inviteMsgView = findViewById(R.id.sign_invite_msg);
        signMsgView = findViewById(R.id.sign_msg);

        // The sign image and banner listeners are attached in showSignData instead, so they only
        // work once data exists.
        goShareView.setOnClickListener(this);
        goInviteView.setOnClickListener(this);


    }

    @Override
    public void onDataReady() {
        signJson = PrefsUtils.getInstance(BaseApp.getInstance()).getString("user_new_sign_obj_data", "");
        Logger.e("签到数据_json:" + signJson);
        // The cached response is kept and shown at once, so the sign button works before the
        // fresh load that always follows. If reading the cache throws JsonSyntaxException, the
        // cache is dropped and only the fresh load runs.
        if (TextUtils.isEmpty(signJson)) {
            Logger.e("本地没有签到数据");
            presenter.loadSignData();
        } else {
            Logger.e("本地有签到数据");
            try {
                //本地有数据
                signData = new Gson().fromJson(signJson, ShareInfoResponse.class);
                showSignData(signData);
                //如果本地有数据，最好能不断更新最新签到数据
                presenter.loadSignData();
            } catch (JsonSyntaxException e) {
                Logger.e("本地数据解析异常:" + e.getMessage());
                //本地数据解析异常
                signJson = "";
                presenter.loadSignData();
            }
        }
    }

    @Override
    public void onError(String err) {
    }


    /**
     * Overwriting the cache here means the next launch first shows this latest state, before its
     * own refresh.
     */
    @Override
    public void onSignData(ShareInfoResponse response) {
        //如果重新获取到签到相关数据(保存到本地)
        signData = response;
        //刷新本地缓存
        PrefsUtils.getInstance(BaseApp.getInstance()).putString("user_new_sign_obj_data", JsonHelper.toJson(signData));
        //显示签到数据
        showSignData(signData);
    }

    /**
     * <p>显示签到数据</p>
     *
     * @param signData 签到数据源
     */
    private void showSignData(ShareInfoResponse signData) {
        // is_sign picks both the message and the image. After sign-in the image becomes the share
        // image, which routes the next tap to the share dialog.
        if (signData.data.is_sign) {
            signMsgView.setText("今日已签到");
        } else {
            signMsgView.setText("每天签到随机奖励现金");
        }
        signImage.setImageResource(signData.data.is_sign ? R.drawable.icon_sign_sharemore : R.drawable.icon_sign_sign);
        signImage.setOnClickListener(this);

        // readPrize is a string divided by 100 for display, so "50" shows as 0.5元. A non-numeric
        // value makes Float.parseFloat throw NumberFormatException. apprenticeMoney is shown
        // unchanged.
        shareMsgView.setText("每一次有效分享阅读奖励" + Float.parseFloat(signData.data.readPrize)/100f + "元");
        inviteMsgView.setText("每成功邀请一位好友奖励" + signData.data.apprenticeMoney + "元");

        // An empty banner URL hides the banner, so it cannot be tapped.
        if (!TextUtils.isEmpty(signData.data.banner)) {
            bannerView.setVisibility(View.VISIBLE);
            Glide.with(this).load(signData.data.banner).into(bannerView);
            bannerView.setOnClickListener(this);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sign_iv:
                // Taps before any data is loaded are ignored.
                if (signData != null) {
                    //如果已经签到过
                    if (signData.data.is_sign) {
                        if (shareDialog == null) {
                            shareDialog = new SignShareDialog(this, signData.data.apprenticeMoney, new SignShareDialog.ShareCallback() {
                                @Override
                                public void share(String target) {
                                    // Type 2 marks a share from the already-signed dialog. The
                                    // share offered right after sign-in reports type 1.
                                    StatisticsApi.reportSignClick(2, target);
                                    shareSign(false, target);
                                    shareDialog.dismiss();
                                }
                            });
                        }
                        shareDialog.show();
                    } else {
                        //没有签到过
                        requestSign();
                    }
                }
                break;
            case R.id.sign_goinvite:
            // The invite button and the banner both ask for tab index 2, and the share button for
            // index 0. The page then finishes, leaving the broadcast receiver to switch tabs.
            case R.id.banner:
                //跳转到邀请赚
                Intent sign_inviteIntent = new Intent("act_chanel_bottom_index");
                sign_inviteIntent.putExtra("index", 2);
                BroadcastHelper.sendIntent(context, sign_inviteIntent);
                finish();

                break;
            case R.id.sign_goshare:
                //跳转到分享赚
                Intent sign_shareIntent = new Intent("act_chanel_bottom_index");
                sign_shareIntent.putExtra("index", 0);
                BroadcastHelper.sendIntent(context, sign_shareIntent);
                finish();
                break;

        }
    }

    /**
     * <p>请求签到</p>
     */
    private void requestSign() {
        // On success the in-memory flag and the cache are updated, the money update is broadcast,
        // and a SignDialog with result.money is shown. Its button shares to "weixintmline" with
        // the reward dialog enabled. A result that is not successful, or that arrives while the
        // page is finishing, is ignored.
        ShareCallbacks.DataCallback dataCallback = new ShareCallbacks.DataCallback() {
            @Override
            public void onData(MoneyResult result) {
                if (!NewUserSignActivity.this.isFinishing() && result.success) {
                    //标记已经签到
                    signData.data.is_sign = true;
                    //本地存储
                    PrefsUtils.getInstance(BaseApp.getInstance()).putString("user_new_sign_obj_data", JsonHelper.toJson(signData));
                    BroadcastHelper.sendAction(BaseApp.getInstance(), "act_click_sign_in_update_money");

                    new SignDialog(context, SignDialog.TYPE_SIGN_NO, result.money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatisticsApi.reportSignClick(1, "weixintmline");
                            shareSign(true, "weixintmline");
                        }
                    }).show();
                    // Switches the image now, because showSignData is not called again after
                    // signing in.
                    signImage.setImageResource(R.drawable.icon_sign_sharemore);
                }
            }

            @Override
            public void onError(String err) {

            }
        };
        StatisticsApi.signIn(dataCallback);
    }


    /**
     * <p>分享签到</p>
     *
     * @param showSuccessDialog 是否弹出奖励弹窗
     * @param shareTag          分享平台标识
     */
    private void shareSign(final boolean showSuccessDialog, final String shareTag) {
        // Without shareArray no share starts, but the cache clear below still runs.
        if (signData.data.shareArray != null) {
            ShareContent content = new ShareContent();
            content.shareTag = shareTag;
            // The same description fills text, title and description, and link fills both url and
            // wxurl.
            content.text = signData.data.shareArray.description;
            content.title = signData.data.shareArray.description;
            content.description = signData.data.shareArray.description;
            content.image = signData.data.shareArray.images;
            content.url = signData.data.shareArray.link;
            content.wxurl = signData.data.shareArray.link;
            ShareManager.getInstance().share(content, new SimpleShareCallback() {
                @Override
                public void onSuccess(String media) {
                    super.onSuccess(media);
                    // Only qq and qzone successes are reported here.
                    if (shareTag.equals("qq") || shareTag.equals("qzone"))
                        StatisticsApi.reportStatistics("http://backend.example/statistics/signShare", shareTag, "签到qq、qzone分享成功");
                }

                @Override
                public void onCancel(String media) {
                    super.onCancel(media);
                    Logger.e(showSuccessDialog + "-----微信回来了--media：" + media);
                    // The reward dialog shows from onCancel, not onSuccess, and only for the share
                    // started from the sign-in dialog. Its amount is the fixed string "0.01".
                    if (showSuccessDialog) {
                        RewardMoneyDialog rewardDialog = new RewardMoneyDialog(context, "0.01", new OnItemLongClickListener() {
                            @Override
                            public void onDialogResult(BaseDialog dialog, int position) {
                                // IllegalArgumentException from dismissing is swallowed, and a
                                // finishing page skips the dismiss entirely.
                                try {
                                    if (!NewUserSignActivity.this.isFinishing()) {
                                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                    }
                                } catch (IllegalArgumentException e) {

                                }
                            }
                        });
                        rewardDialog.show();
                    }
                }
            });
        }
        // Runs whether or not a share was started.
        BaseApp.getInstance().clearCache();
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open share dialog; only a later press finishes the page.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBarHelper != null) {
            statusBarHelper.destroy();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it simply finishes the page.
     */
    public void finishAct(View v) {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_usersigndata;
    }
}
