/*
 * Runs a settings screen that shows the app version and cache size and offers cache clearing, an
 * update check, contact and protocol pages, and logout. Cache clearing passes the activity handler
 * to CacheManager.clearAllCache, and handleMessage refreshes the size label when a message with
 * what 0 arrives. The update check shows a ProgressDialog and calls presenter.onRefresh, and the
 * result comes back through showData or onError, each of which dismisses that dialog. A hidden
 * counter on the toolbar title shows the user id after 30 taps.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.app.ProgressDialog;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view2.DataView;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.dialogs.UpdateDialog;
import com.wy.yuezixun.apps.ui.dialogs.NativeDialog;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.VersionUtils;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.cache.CacheManager;
import com.wy.yuezixun.apps.view.ActionView;
import com.wy.yuezixun.apps.presenter.ShareConfigPresenter;
import com.wy.yuezixun.apps.ui.ActivityRouter;

public class SetAcitivity extends BaseToolbarActivity implements DataView {

    private TextView checkUpdateText;
    private TextView clearCacheText;
    private ActionView presenter;
    /**
     * Set by checkUpdate and dismissed by showData or onError. showData also nulls it.
     */
    private ProgressDialog progressDialog;
    /**
     * Counts taps on the toolbar title and wraps back to 0 at 30.
     */
    private int count;


    @Override
    public void initData() {
        // The update row shows the installed version that checkUpdate compares against.
        checkUpdateText.setText("" + ChannelUtils.getAppVersion(context));
        clearCacheText.setText(CacheManager.getCacheSizeText(context));

    }

    @Override
    public void initView() {
        toolbar.titleView.setText(getResources().getString(R.string.act_title_set));
        presenter = new ShareConfigPresenter(this);
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        checkUpdateText = findViewById(R.id.set_checkupdate_text_tv);
        clearCacheText = findViewById(R.id.set_clearcache_text_tv);

        // tapping the title 30 times shows the user id
        toolbar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // The 30th tap shows the uid and resets the count, so the next toast needs another
                // 30 taps.
                if (count == 30) {
                    count = 0;
                    ToastUtils.show("" + UserPrefs.getInstance().getUid());
                }
            }
        });

    }

    //清除缓存
    public void clearCache(View view) {
        // With an empty cache no dialog appears and the tap does nothing.
        if (CacheManager.getCacheSize(context) > 0) {
            NativeDialog.create(context).setTitleWithColor("删除缓存", ContextCompat.getColor(context, R.color.colorPrimary)).setMsg("是否要删除该缓存").setOkButton("确定", new NativeDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(NativeDialog dialog, View v) {
                    // The handler is passed so the size label can be refreshed through
                    // handleMessage.
                    CacheManager.clearAllCache(context, handler);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void showData(AppUpdateInfo input) {   //更新数据回调
        // Dismissed and set to null first, so the next checkUpdate starts with a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null result only closes the progress dialog and shows no message.
        if (input != null) {
            // The installed version is compared with new_version. Only a result of exactly 1 can
            // lead to the update dialog.
            if (VersionUtils.compare(ChannelUtils.getAppVersion(BaseApp.getInstance()), input.new_version) == 1) {
                // When is_download is false, the user sees the same up-to-date toast as when no
                // newer version exists.
                if (input.is_download) {
                    UpdateDialog dialog = new UpdateDialog(context, input, new OnItemLongClickListener() {
                        @Override
                        public void onDialogResult(BaseDialog dialog, int position) {
                            // Only position 1 dismisses here, and other values leave the dialog open.
                            if (position == 1) {
                                if (!SetAcitivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show("已是最新版本");
                }
            } else {
                ToastUtils.show("已是最新版本");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {  //handler处理
        // what 0 refreshes the cache size label. Every message is then passed on to the base
        // handler.
        if (msg.what == 0) {
            clearCacheText.setText(CacheManager.getCacheSizeText(context));
        }

        return super.handleMessage(msg);
    }

    //点击检查更新
    public void checkUpdate(View view) {
        // Each tap creates a new dialog, and the field is overwritten with it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("检查更新...");
        progressDialog.show();
        presenter.onRefresh();  //刷新数据
    }

    // contact me
    public void callMe(View view) {
        ActivityRouter.startCallMeActivity(context);
    }


    /******
     * 协议接口跳转
     *****/
    public void xieyi(View view) {
        // The protocol page address is built from the domain stored in UserPrefs plus a fixed
        // path.
        String url = UserPrefs.getInstance().domain() + "/artDetail/index.html#/protocol";
        ActivityRouter.openWebPage(context, url);
    }

    //弹出确认对话框退出当前帐号
    public void exitApp(View view) {
        NativeDialog.create(context).setTitleWithColor("退出登录", ContextCompat.getColor(context, R.color.colorPrimary)).setMsg("确定要退出登录吗?").setCancelButton("取消", null).setOkButton("确定", new NativeDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(NativeDialog dialog, View v) {
                // Order matters here: stored user data is cleared first, then every other screen
                // except MainActivity is finished, then login starts, and this screen finishes
                // last.
                UserPrefs.getInstance().exit(); //退出用户
                ActivityHolder.getInstance().finishAllExcept(MainActivity.class);
                ActivityRouter.startLoginActivity(SetAcitivity.this);
                if (dialog != null) dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void onError(String msg) {
        // Only the progress dialog is closed. The field is not nulled, and no error text is shown.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds the update and cache text views looked up in initView.
        return R.layout.activity_set;
    }
}
