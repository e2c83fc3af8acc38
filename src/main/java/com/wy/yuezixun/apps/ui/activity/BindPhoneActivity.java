/*
 * One onClick handles two buttons. The send button posts the trimmed number and the uid to the SMS
 * endpoint. The confirm button posts the number, the typed code and the uid to the bind endpoint.
 * The number is read fresh on each click, so confirm binds whatever is in the field at that
 * moment. Errors from either call are shown as toasts.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.BaseResp2;
import com.wy.yuezixun.apps.api.request.account.MobileBindReq;
import com.wy.yuezixun.apps.api.request.account.RegisterReq;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.ToastUtils;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 绑定手机: sends an SMS code to the number, then binds number and code. On success
 * "act_bindphone_success" goes out with the number under "mobile" and the screen closes.
 */
public class BindPhoneActivity extends BaseToolbarActivity {
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("绑定手机");
        mobileEdit = (EditText) findViewById(R.id.bind_mobile);
        codeEdit = (EditText) findViewById(R.id.bind_code);
        // Both buttons share the activity as their listener, and onClick tells them apart by id.
        findViewById(R.id.bind_send).setOnClickListener(this);
        findViewById(R.id.bind_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, and final so the bind callback can put it in the
        // broadcast.
        final String mobile = mobileEdit.getText().toString().trim();
        String uid = UserPrefs.getInstance().getUid();
        if (v.getId() == R.id.bind_send) {
            HttpHelper.post(ApiUrls.SEND_MSG_URL, new ResultCallback<BaseResp2>() {
                @Override
                public void onResult(BaseResp2 resp) {
                    // A successful send shows nothing; only a non-200 reply shows the server's
                    // message.
                    if (!"200".equals(resp.err_code)) {
                        ToastUtils.show(resp.return_msg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }, new MobileBindReq(uid, mobile), BaseApp.getInstance(), null);
        } else if (v.getId() == R.id.bind_ok) {
            // The code is trimmed like the number, and the last RegisterReq argument is left empty
            // here.
            RegisterReq req = new RegisterReq(uid, mobile, codeEdit.getText().toString().trim(), "");
            HttpHelper.post(ApiUrls.BIND_MOBILE_URL, new ResultCallback<BaseResp2>() {
                @Override
                public void onResult(BaseResp2 resp) {
                    if ("200".equals(resp.err_code)) {
                        // The broadcast carries the number as sent. finish runs only on success,
                        // so after a failure the screen stays open for another try.
                        BroadcastHelper.sendIntent(BaseApp.getInstance(),
                                new Intent("act_bindphone_success").putExtra("mobile", mobile));
                        finish();
                    } else {
                        ToastUtils.show(resp.return_msg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }, req, BaseApp.getInstance(), null);
        }
    }
}
