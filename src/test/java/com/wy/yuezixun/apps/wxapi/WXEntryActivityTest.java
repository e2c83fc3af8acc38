/*
 * Tests WXEntryActivity, the screen the WeChat SDK returns to, for a WeChat login started by
 * ShareLauncher. login starts the request from the top activity with a listener that stores the
 * profile in user and records errors and cancels in events, then builds WXEntryActivity from the
 * intent that the launch started. WeChatApp.answer plays the WeChat app's reply to the request,
 * and StubBackend.installWeChat decides whether WeChat counts as installed. In every outcome the
 * entry screen must finish.
 */
package com.wy.yuezixun.apps.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.callback.ShareListenerAdapter;
import com.wy.yuezixun.apps.e.ShareLauncher;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;
import com.wy.yuezixun.stub.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Error and cancel callbacks in order, as "error <msg>" or "cancel"; it stays empty after a
     * successful login.
     */
    private final List<String> events = new ArrayList<>();
    private WeChatUserInfo user;

    /** Starts a WeChat login from a top screen, as the splash does, and opens the entry screen. */
    private WXEntryActivity login() {
        Activity top = StubBackend.topActivity();
        ShareLauncher.launchWechatShare(top, new ShareListenerAdapter() {
            @Override public void onSuccess(WeChatUserInfo info) { user = info; }

            @Override public void onError(String msg) { events.add("error " + msg); }

            @Override public void onCancel() { events.add("cancel"); }
        });
        // The entry screen is built from the intent ShareLauncher started, as the system would
        // launch it.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
    }

    @Test
    public void authorisedCodeBecomesTheUserProfile() {
        StubBackend.start();
        StubBackend.installWeChat();
        WXEntryActivity entry = login();
        // The next started intent is the auth request sent to WeChat; its extras rebuild the
        // SendAuth.Req.
        Intent request = StubBackend.nextStarted();
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        // Answering OK yields a code; the profile is built from it asynchronously, hence the wait
        // for user.
        SendAuth.Resp resp = (SendAuth.Resp) WeChatApp.answer(request, entry, BaseResp.ErrCode.ERR_OK);
        StubBackend.waitFor(() -> user != null);
        assertEquals(resp.code, user.getCode());
        assertFalse(user.getOpenid().isEmpty());
        assertFalse(user.getNickname().isEmpty());
        assertTrue(events.isEmpty());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void refusedLoginIsACancel() {
        StubBackend.installWeChat();
        WXEntryActivity entry = login();
        WeChatApp.answer(StubBackend.nextStarted(), entry, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(List.of("cancel"), events);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutWeChatTheLoginShowsItsError() {
        // Without installWeChat the launch fails at once, and the toast and the error callback
        // carry the same message.
        WXEntryActivity entry = login();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("error 未安装微信客户端"), events);
        assertTrue(entry.isFinishing());
    }
}
