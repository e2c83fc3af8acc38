/*
 * Shows a withdrawal result popup with a message and an ok button. Taps outside do not close it,
 * and the ok button only forwards the click to the given listener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.OverlayPopup;

public class WithdrawSuccessDialog extends OverlayPopup {
    private String content;
    private TextView messageText, okButton;
    private View.OnClickListener clickListener;

    public WithdrawSuccessDialog(Activity context, String content, View.OnClickListener clickListener) {
        super(context);
        this.content = content;
        this.clickListener = clickListener;
        setContentView(R.layout.dialog_tixian_success);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onContentReady() {
        messageText = findViewById(R.id.msg);
        okButton = findViewById(R.id.ok);
        // A null or empty content keeps the layout's own message text.
        if (!TextUtils.isEmpty(content)) messageText.setText(content);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ok button does not dismiss the popup, so closing it is up to clickListener.
                clickListener.onClick(view);
            }
        });
    }
}
