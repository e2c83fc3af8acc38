/*
 * Shows a two-button message dialog at 80% of screen width with the given title and text. The
 * dismiss button only closes it. The ok button only reports result 0 to the
 * OnItemLongClickListener and leaves closing to that listener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.ToastUtils;

public class MessageDialog extends BaseDialog {

    private TextView titleView;
    private TextView msgView;
    private TextView dismissView;
    private TextView okView;
    private String title;
    private String msg;
    private OnItemLongClickListener listener;

    public MessageDialog(@NonNull Context context, String title, String message, OnItemLongClickListener listener) {
        super(context);
        this.title = title;
        this.msg = message;
        this.listener = listener;
        setWidth((int) (ToastUtils.getScreenWidth(context) *0.8f));
        // onDataReady reads the views that onContentReady assigns, so those must already be set
        // when the constructor reaches this call.
        onDataReady();
    }

    @Override
    public void onContentReady() {
        titleView = findViewById(R.id.title);
        msgView = findViewById(R.id.msg);
        dismissView = findViewById(R.id.dismiss);
        okView = findViewById(R.id.ok);
    }

    @Override
    public void onDataReady() {
        // Concatenating with an empty string turns a null title or message into the text null
        // instead of throwing.
        titleView.setText("" + title);
        msgView.setText("" + msg);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onDialogResult(MessageDialog.this,0);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

}
