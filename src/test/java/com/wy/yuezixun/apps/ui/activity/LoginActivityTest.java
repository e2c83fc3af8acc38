/*
 * Walks the whole WeChat login from LoginActivity. The button opens WXEntryActivity, which sends
 * its request to the WeChat package, and WeChatApp answers with ERR_OK. The app must then save a
 * WeChat code, log in through the backend, open MainActivity and finish the login screen. The test
 * logs in twice with UserPrefs.exit() in between and expects the same uid both times.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.stub.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Logs in from the login screen's WeChat button, WeChat answering; the uid the app keeps. */
    private static String wechatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();
        Intent entry = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // The recorded intent is handed to a newly built WXEntryActivity, because Robolectric
        // records started intents without launching them.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
        Intent request = shadowOf(wx).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // The login triggered by the answer completes off the main thread, hence the wait on the
        // prefs.
        WeChatApp.answer(request, wx, BaseResp.ErrCode.ERR_OK);
        StubBackend.waitFor(() -> UserPrefs.getInstance().isLogin());
        assertFalse(UserPrefs.getInstance().getWxCode().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        return UserPrefs.getInstance().getUid();
    }

    @Test
    public void wechatLoginOpensMainScreenAndTheSameWechatLogsInAsTheSameUser() {
        // This class has no setUp, so the test starts the backend itself before the first login.
        StubBackend.start();
        StubBackend.installWeChat();
        String uid = wechatLogin();
        UserPrefs.getInstance().exit(); // the settings' log-out
        assertEquals(uid, wechatLogin());
    }
}
