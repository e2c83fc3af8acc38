package com.wy.yuezixun.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback;
import http.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    @Test
    public void deepLinkInviterIsSentWithTheFirstLogin() {
        StubBackend.start();
        StubBackend.login("inviter-code");
        String inviterCode = UserPrefs.getInstance().getInviteCode();

        LinkProperties link = new LinkProperties();
        link.setLMNewUser(true);
        link.addControlParameter("pInfo", "@.^.@" + inviterCode);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class,
                new Intent().putExtra("lmLinkProperties", link)).setup().get();
        assertTrue(middle.isFinishing());
        assertEquals("@.^.@" + inviterCode, UserPrefs.getInstance().getMasterIdLinkedme());

        StubBackend.login("invited-code");
        final List<String> myData = new ArrayList<>();
        HttpHelper.post(ApiUrls.MY_DATA_URL, new ResultCallback<String>() {
            public void onResult(String body) {
                myData.add(body);
            }

            public void onError(Exception e) {
                myData.add(e.toString());
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
        StubBackend.waitFor(() -> !myData.isEmpty());
        assertTrue(myData.get(0), myData.get(0).contains("\"p_invite_code\":\"" + inviterCode + "\""));
    }
}
