/*
 * Shows a reason text in an OverlayPopup tied to an Activity, with a close button that dismisses
 * the popup.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.OverlayPopup;

public class WithdrawReasonDialog extends OverlayPopup {
    private String msg;
    private TextView dismissView,reasonView;

    public WithdrawReasonDialog(Activity activity, String reason) {
        super(activity);
        this.msg = reason;
        // msg is set first so it is in place for onContentReady, which writes it into the reason
        // view.
        setContentView(R.layout.dialog_tixian_what);
    }

    @Override
    public void onContentReady() {
        dismissView = findViewById(R.id.dismiss);
        reasonView = findViewById(R.id.yuanyin);
        // A null reason appears as the text null.
        reasonView.setText(""+msg);
        // swallow clicks on the content so they don't reach the popup background
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
