/*
 * Upgrade prompt built from an AppUpdateInfo: it shows the new version and the release notes, and
 * its buttons depend on is_must. A forced update hides the skip button and opens AppUpdateDialog
 * on the current activity. An optional update starts a download directly. The skip path and the
 * optional-download path report result 1 to the listener without dismissing this dialog.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.DownloadManager;
import com.wy.yuezixun.apps.utils.ToastUtils;

/**
 * App升级提醒
 *
 */

public class UpdateDialog extends BaseDialog {
    private TextView titleView;
    private TextView contentView;

    private View divider;
    private TextView updateButton;
    private TextView noUpdateButton;

    private AppUpdateInfo updateInfo;

    private OnItemLongClickListener listener;


    public UpdateDialog(@NonNull Context context, AppUpdateInfo updateInfo, OnItemLongClickListener listener) {
        super(context);
        // The width is 85% of the screen truncated to whole pixels, so a 1080 px screen gives 918
        // px.
        setWidth((int) (ToastUtils.getScreenWidth(context) * 0.85));
        this.updateInfo = updateInfo;
        this.listener = listener;
        // onDataReady needs the views bound in onContentReady and a non-null updateInfo.
        onDataReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_appupdate;
    }

    @Override
    public void onContentReady() {
        titleView = findViewById(R.id.notify_title);
        noUpdateButton = findViewById(R.id.btn_noupdate);
        updateButton = findViewById(R.id.btn_update);
        contentView = findViewById(R.id.notify_content);

        divider = findViewById(R.id.ver_line);

    }

    @Override
    public void onDataReady() {
        // Outside touches never cancel in either branch, so the branches differ only in Back and
        // the skip button; in the forced case the update button is the only way forward.
        if (updateInfo.is_must) {
            //如果是强制更新，点击外区不取消，系统回退键不取消
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            noUpdateButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            //如果不是强制更新
            setCanceledOnTouchOutside(false);
            setCancelable(true);
            noUpdateButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        noUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogResult(UpdateDialog.this,1);
                }
            }
        });
        titleView.setText(updateInfo.new_version + "版本升级");
        // Appending an empty string shows the text null when content is missing.
        contentView.setText(updateInfo.content + "");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateInfo.is_must) {
                    //强制更新
                    if(ActivityHolder.getInstance().getCurrentActivity()!=null){
                        // With no current activity the forced branch does nothing and this dialog
                        // stays open.
                        new AppUpdateDialog(ActivityHolder.getInstance().getCurrentActivity(),updateInfo,listener).show();
                        dismiss();
                    }
                } else {
                    //直接下载更新
                    String appName = System.currentTimeMillis() +
                            getContext().getResources().
                                    getString(R.string.app_name) + ".apk";

                    // The file name begins with the current millisecond count, so repeated
                    // downloads get distinct names. An empty download_url shows a toast instead,
                    // and the listener receives result 1 in both cases.
                    if (!ToastUtils.isEmpty(updateInfo.download_url)) {
                        new DownloadManager(BaseApp.getInstance()).download(appName, updateInfo.download_url);
                    } else {
                        ToastUtils.showToast("下载地址为空");
                    }
                    if (listener != null) {
                        listener.onDialogResult(UpdateDialog.this,1);
                    }
                }
            }
        });
    }
}
