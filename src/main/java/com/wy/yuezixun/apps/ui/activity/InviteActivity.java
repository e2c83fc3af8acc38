/*
 * Sends the typed invite code, fixed fid and os values and the stored uid as a plain map to the
 * invite endpoint. A "200" reply stores the returned p_invite_code as the master id when data came
 * back, broadcasts the update and closes the screen. Any other reply or an exception shows a toast
 * and leaves the screen open for another try.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.InviteInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.util.HashMap;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Binds the user to the inviter whose code is typed in; on success the bound master is kept as the
 * master id, "act_update_invite_code" goes out and the screen closes.
 */
public class InviteActivity extends BaseToolbarActivity {
    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("邀请码");
        codeEdit = (EditText) findViewById(R.id.invite_code);
        // Only the confirm button is wired to onClick, so every click sends the request.
        findViewById(R.id.invite_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The request is built as a map rather than a request object, so these key names are the
        // fields that are sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", "1");
        map.put("os", "android");
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("invite_code", codeEdit.getText().toString().trim());
        HttpHelper.post(ApiUrls.GO_INVITE_URL, new ResultCallback<CommonObjResp<InviteInfo>>() {
            @Override
            public void onResult(CommonObjResp<InviteInfo> resp) {
                if ("200".equals(resp.err_code)) {
                    // A "200" reply without data still broadcasts and closes the screen, but
                    // leaves the master id unchanged.
                    if (resp.data != null) UserPrefs.getInstance().setMasterId(resp.data.p_invite_code);
                    BroadcastHelper.sendAction(BaseApp.getInstance(), "act_update_invite_code");
                    finish();
                } else {
                    ToastUtils.show(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        }, map, BaseApp.getInstance(), null);
    }
}
