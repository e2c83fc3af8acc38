/*
 * Shows a notice with a title, content text and a single acknowledge button. The dismiss flag
 * decides together whether back, outside touches and the button can close it. The caller's
 * OnDismissListener is forwarded on every dismissal.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.BaseDialog;

/**
 * 系统通知
 */
public class SystemNotifyDialog extends BaseDialog {

    private TextView knowButton;
    private TextView contentView;
    private String content;
    private String title = "系统通知";
    private boolean dismiss = true;
    private TextView titleView;
    private DialogInterface.OnDismissListener dismissListener;

    public SystemNotifyDialog(@NonNull Context context, String title, String content, DialogInterface.OnDismissListener dismissListener,boolean dismiss) {
        super(context);
        this.content = content;
        this.dismissListener = dismissListener;
        // An empty or null title keeps the default from the field initializer, which has already
        // run when the constructor body starts.
        this.title = TextUtils.isEmpty(title)?this.title:title;
        this.dismiss = dismiss;
        setCancelable(this.dismiss);
        // With dismiss false, neither back nor outside touches close the dialog and the button
        // does nothing, so only code calling dismiss can close it.
        setCanceledOnTouchOutside(this.dismiss);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        onDataReady();
    }

    @Override
    public void onContentReady() {
        knowButton = findViewById(R.id.btn_know);
        titleView = findViewById(R.id.notify_title);
        contentView = findViewById(R.id.notify_content);
    }

    @Override
    public void onDataReady() {
        titleView.setText(title);
        // A null content string shows as the text null rather than failing.
        contentView.setText("" + content);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss)
                    dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != dismissListener)
                    dismissListener.onDismiss(dialog);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_config_notifycation;
    }

}
