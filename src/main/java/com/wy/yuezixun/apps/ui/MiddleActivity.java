/*
 * Activity with no UI work of its own that reads the LinkedME link data from its launch Intent and
 * logs it. For newly installed users it records the link's pInfo value in preferences, then it
 * closes at once.
 */
package com.wy.yuezixun.apps.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.microquation.linkedme.android.util.LinkProperties;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.Logger;

/**
 * LinkedME GoMiddle类
 *
 */

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            /**
             LinkProperties的使用
             */
            LinkProperties properties = getIntent().getParcelableExtra("lmLinkProperties");
            if (properties != null) {
                Logger.e("LinkedME-", "Channel " + properties.getChannel());
                Logger.e("LinkedME-", "control params " + properties.getControlParams());
                Logger.e("LinkedME-", "link(深度链接) " + properties.getLMLink());
                Logger.e("LinkedME-", "是否为新安装 " + properties.isLMNewUser());

                // pInfo is stored only when the link reports a new install and the value contains
                // the @.^.@ marker; otherwise preferences stay untouched.
                String unionid = properties.getControlParams().get("pInfo");
                Logger.e("LinkedME-aa", "view:" + unionid);
                Logger.e("LinkedME-", "view:" + unionid);
                if (properties.isLMNewUser()) {
                    if(unionid != null && unionid.contains("@.^.@")) {
                        UserPrefs.getInstance().setMasterIdLinkedme(TextUtils.isEmpty(unionid) ? "" : unionid).setLinkme(true);
                    }
                }

            }

        }

        // Runs on every path, including a null Intent or missing properties, so the activity never
        // stays open.
        finish();
    }

}
