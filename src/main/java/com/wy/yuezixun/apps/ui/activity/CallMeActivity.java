/*
 * Fetches contact details once in initData using the stored uid. On a "200" reply with data, it
 * writes three label and value pairs into the text views. A bad reply or an exception changes
 * nothing on screen.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.ContactInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.settings.UserPrefs;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 联系我们: shows each contact value after its label, as the server sends them.
 */
public class CallMeActivity extends BaseToolbarActivity {
    private TextView qqView;
    private TextView swqqView;
    private TextView dateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_callme;
    }

    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("联系我们");
        qqView = (TextView) findViewById(R.id.call_qq);
        swqqView = (TextView) findViewById(R.id.call_swqq);
        dateView = (TextView) findViewById(R.id.call_date);
    }

    @Override
    public void initData() {
        HttpHelper.post(ApiUrls.CONNECT_US_URL, new ResultCallback<CommonObjResp<ContactInfo>>() {
            @Override
            public void onResult(CommonObjResp<ContactInfo> resp) {
                if ("200".equals(resp.err_code) && resp.data != null) {
                    // Each line is the label, a colon and the value; for example, qqtext "A" and
                    // qq "123" show as "A: 123". A null field shows as "null" because of string
                    // concatenation.
                    qqView.setText(resp.data.qqtext + ": " + resp.data.qq);
                    swqqView.setText(resp.data.swqqtext + ": " + resp.data.swqq);
                    dateView.setText(resp.data.datetext + ": " + resp.data.date);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }
}
