/*
 * Shows the signed-in user's profile, loaded by a POST with the uid from UserPrefs: phone number,
 * own invite code and the master's invite code. When the phone or the master code is empty,
 * underlined links open BindPhoneActivity or InviteActivity instead. All view updates happen in
 * the request callback. A "act_bindphone_success" action reruns onDataReady, so the page refreshes
 * after binding.
 */
package com.wy.yuezixun.apps.ui.activity;

import app.callback.ResultCallback;
import http.HttpHelper;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.InviteInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.settings.UserPrefs;

public class MyDataActivity extends BaseToolbarActivity {
    private TextView phoneView;
    private TextView inviteCodeView;
    private TextView masterInviteView;
    /**
     * Holds either the underlined bind-inviter link or "已绑定", chosen by whether p_invite_code is
     * empty.
     */
    private TextView inviteStateView;
    /**
     * Shows the underlined bind-phone link only while the profile has no mobile; otherwise its
     * text is cleared.
     */
    private TextView bindPhoneView;

    @Override
    public void onContentReady() {
        // Registered here so that onActionReceived receives the bind-success action and reloads
        // the profile.
        registerActions("act_bindphone_success");
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("我的资料");
        phoneView = findViewById(R.id.my_phone);
        inviteCodeView = findViewById(R.id.my_invite);
        masterInviteView = findViewById(R.id.my_masterinvite);
        inviteStateView = findViewById(R.id.my_isbind);
        bindPhoneView = findViewById(R.id.bindphone);
    }

    @Override
    public void onDataReady() {
        // The uid read at call time goes into the request body, so each reload uses the current
        // saved user.
        UserReq req = new UserReq(UserPrefs.getInstance().getUid());
        // Every view change happens inside showProfile on a usable result. onError does nothing,
        // so a failed request leaves the views as they were.
        HttpHelper.post("http://backend.example/mydata", new ResultCallback<CommonObjResp<InviteInfo>>() {
            @Override
            public void onResult(CommonObjResp<InviteInfo> resp) {
                showProfile(resp);
            }

            private void showProfile(CommonObjResp<InviteInfo> resp) {
                // Only err_code "200" with non-null data updates anything. Any other response
                // keeps the previous text, so a failed reload after binding still shows the old
                // profile.
                if (resp != null && resp.err_code.equals("200") && resp.data != null) {
                    //显示手机号
                    phoneView.setText(TextUtils.isEmpty(resp.data.mobile) ? "" : resp.data.mobile);
                    //显示邀请码
                    inviteCodeView.setText(TextUtils.isEmpty(resp.data.invite_code) ? "" : resp.data.invite_code);
                    //显示绑定师傅
                    String masterInvite = TextUtils.isEmpty(resp.data.p_invite_code)?"":resp.data.p_invite_code;
                    if (TextUtils.isEmpty(resp.data.mobile)) {
                        SpannableString tel = new SpannableString("绑定手机");
                        // The underline spans the whole label, from index 0 to its length, so the
                        // entire text looks like a link.
                        tel.setSpan(new UnderlineSpan(),0,"绑定手机".length(),0);
                        bindPhoneView.setText(tel);
                        bindPhoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(MyDataActivity.this,BindPhoneActivity.class));
                            }
                        });
                    }else{
                        bindPhoneView.setText("");
                    }
                    masterInviteView.setText(masterInvite);
                    // An empty master code switches the row to a colorPrimary link to
                    // InviteActivity. A bound code shows grey "已绑定", and the code itself is shown
                    // in masterInviteView.
                    if (TextUtils.isEmpty(masterInvite)) {
                        SpannableString invite = new SpannableString("绑定好友领红包");
                        invite.setSpan(new UnderlineSpan(),0,"绑定好友领红包".length(),0);
                        inviteStateView.setText(invite);
                        inviteStateView.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                        inviteStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(context, InviteActivity.class));
                            }
                        });
                    }else{
                        inviteStateView.setText("已绑定");
                        inviteStateView.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        },req, BaseApp.getInstance(),null);
    }

    @Override
    public void onActionReceived(Intent intent, String action) {
        super.onActionReceived(intent, action);
        //成功绑定手机
        if (action.equals("act_bindphone_success")) {
            // Repeats the full profile request rather than patching only the phone row.
            onDataReady();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mydata;
    }
}
