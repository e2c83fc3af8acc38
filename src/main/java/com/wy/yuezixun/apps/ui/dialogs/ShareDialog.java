/*
 * Shows a share sheet anchored to the bottom of the screen, with WeChat and Moments entries and
 * optional QQ and Qzone entries. Tapping an entry passes this dialog and a channel string to the
 * OnDialogConfirmListener without closing the dialog, and the dismiss view closes it. onDataReady
 * reads the layouts found in onContentReady, so the constructor's call to it needs those fields to
 * be set by then.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;

public class ShareDialog extends BaseDialog {
    private LinearLayout pyqLayout,wxLayout,qqLayout,qzoneLayout;
    private TextView dismissView;
    /**
     * When false, the QQ and Qzone entries are set to GONE and take no space in the layout.
     */
    private boolean showExtraShare;
    private OnDialogConfirmListener shareListener;

    @Override
    public void onContentReady() {
        pyqLayout = findViewById(R.id.share_pyq_ll);
        wxLayout = findViewById(R.id.share_wx_ll);
        qqLayout = findViewById(R.id.share_qq_ll);
        qzoneLayout = findViewById(R.id.share_qzone_ll);
        dismissView = findViewById(R.id.dismiss);

        pyqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    @Override
    public void onDataReady() {
        if (showExtraShare){
            qqLayout.setVisibility(View.VISIBLE);
            qzoneLayout.setVisibility(View.VISIBLE);
        }else {
            qqLayout.setVisibility(View.GONE);
            qzoneLayout.setVisibility(View.GONE);
        }
    }

    public ShareDialog(@NonNull Context context, boolean showExtraShare, OnDialogConfirmListener shareListener) {
        super(context);
        // Both fields are assigned before onDataReady runs, because it reads showExtraShare.
        this.showExtraShare = showExtraShare;
        this.shareListener = shareListener;
        setGravity(Gravity.BOTTOM);
        setWindowAnimations(R.style.dialog_anim_bottom);
        onDataReady();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // With no listener this returns before the switch, so even the dismiss view does nothing.
        // The share cases do not dismiss, and the listener gets the dialog so that it can close
        // it.
        if (shareListener==null)return;
        switch (view.getId()){
            case R.id.share_pyq_ll:
                shareListener.onConfirm(this,"weixintmline");
                break;
            case R.id.share_wx_ll:
                shareListener.onConfirm(this,"weixin");
                break;
            case R.id.share_qq_ll:
                shareListener.onConfirm(this,"qq");
                break;
            case R.id.share_qzone_ll:
                shareListener.onConfirm(this,"qzone");
                break;
            case R.id.dismiss:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }
}
