/*
 * Drives ShareManager from a screen that ActivityHolder reports as the top one, then builds the
 * share screen it started and checks the share callbacks that follow. Without WeChat the system
 * share shows an error. A friend share with WeChat installed goes to WeChat's own share screen as
 * text. A timeline share without an image is refused. A stored share config sends the share
 * through WXEntryActivity and the OpenSDK. QQ and Qzone report their result from Umeng. Each test
 * compares the whole ordered list that Events recorded, so an extra or missing callback fails it
 * as surely as a wrong one.
 */
package com.wy.yuezixun.apps.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.wxapi.NativeShareActivity;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ImageShareImpl;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.stub.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /** Writes each share event as "start tag", "success tag", "error tag msg", "cancel tag". */
    static class Events implements ShareBase.DownloadCallback {
        /**
         * Callbacks are appended in the order they arrive, so the tests' list comparisons check
         * order as well as content.
         */
        final List<String> list = new ArrayList<>();

        @Override public void onStart(String tag) { list.add("start " + tag); }

        @Override public void onSuccess(String tag) { list.add("success " + tag); }

        @Override public void onError(String tag, String msg) { list.add("error " + tag + " " + msg); }

        @Override public void onCancel(String tag) { list.add("cancel " + tag); }
    }

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final Events events = new Events();

    /** Shares content from a top screen and starts the WeChat screen it opens. */
    private Activity shareToWeChat(ShareContent content) {
        // The share is started from the screen that ActivityHolder reports, so the intent it
        // starts is read off this activity.
        Activity top = StubBackend.topActivity();
        ShareManager.getInstance().share(content, events);
        Intent next = shadowOf(top).getNextStartedActivity();
        // Any component name other than WXEntryActivity is taken to be the system share path,
        // NativeShareActivity.
        Class<? extends Activity> screen = next.getComponent().getClassName().equals(WXEntryActivity.class.getName())
                ? WXEntryActivity.class : NativeShareActivity.class;
        // setup runs the screen through create, start and resume, so its own work (sending to
        // WeChat or failing) happens inside this call.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void withoutWeChatTheSystemShareShowsItsErrorAndReportsIt() {
        // No WeChat package is installed in this test, so the friend share cannot reach WeChat.
        Activity screen = shareToWeChat(new ShareContent("weixin", "T", "Hi", "", "", "http://a/1"));
        assertTrue(screen instanceof NativeShareActivity);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The error callback carries the same message the toast showed.
        assertEquals(Arrays.asList("start weixin", "error weixin 未安装微信客户端"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void friendShareSendsTextToWeChatAndCountsNoReturnAsCancel() {
        StubBackend.installWeChat();
        Activity screen = shareToWeChat(new ShareContent("weixin", "T", "Hi", "", "", "http://a/1"));
        // Runs the work the screen posted, so that its intent to WeChat has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals("Hi\nhttp://a/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Five seconds of looper clock pass with no reply from WeChat; by then the share has been
        // reported as cancelled and the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("start weixin", "cancel weixin"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void momentsWithoutImageIsRefused() {
        StubBackend.installWeChat();
        shareToWeChat(new ShareContent("weixintmline", "T", "Hi", "", "http://a/wx", "http://a/1"));
        // The image field is empty here, so the timeline share ends in an error before anything
        // reaches WeChat.
        assertEquals(Arrays.asList("start weixintmline", "error weixintmline 仅支持图片分享到朋友圈"), events.list);
    }

    @Test
    public void storedShareConfigSendsTheWebpageThroughTheOpenSdk() {
        // The image URL below points at the stub server, so the app's HTTP helper must point there
        // too.
        StubBackend.start();
        StubBackend.installWeChat();
        // With this config stored, the share goes through WXEntryActivity and the OpenSDK, and the
        // group app key is later saved as share_appid_s.
        WechatSp.with(RuntimeEnvironment.getApplication()).putString("wechat_share_config",
                "{\"groupAppKeyID\":\"wxgroup\",\"groupAppPkgName\":\"com.group\"}");
        Activity screen = shareToWeChat(
                new ShareContent("weixin", "Title", "Text", StubBackend.base() + "/img/pic1.png", "http://a/wx", "http://a/1"));
        assertTrue(screen instanceof WXEntryActivity);
        Intent[] request = new Intent[1];
        // The image is fetched over HTTP and its reply is handled on the main looper, so the wait
        // runs the looper until the OpenSDK request has been started app-wide.
        StubBackend.waitFor(() -> (request[0] = StubBackend.nextStarted()) != null);

        assertEquals("com.tencent.mm", request[0].getComponent().getPackageName());
        // Rebuilds the request from the intent's extras, the same way WeChat would read them.
        SendMessageToWX.Req req = new SendMessageToWX.Req(request[0].getExtras());
        assertEquals("Title", req.message.title);
        assertEquals("Text", req.message.description);
        assertEquals("http://a/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("wxgroup", WechatSp.with(RuntimeEnvironment.getApplication()).getString("share_appid_s", ""));

        // Delivers WeChat's OK reply to the entry screen, which turns it into success and then
        // finishes.
        WeChatApp.answer(request[0], (WXEntryActivity) screen, BaseResp.ErrCode.ERR_OK);
        assertEquals(Arrays.asList("start weixin", "success weixin"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qqAndQzoneReportTheUmengResult() {
        StubBackend.topActivity();
        ShareManager.getInstance().share(new ShareContent("qq", "T", "Hi", "", "", "http://a/1"), events);
        ShareManager.getInstance().share(new ShareContent("qzone", "T", "Hi", "", "", ""), events);
        // Both results come back through the main looper, so neither callback has fired before
        // this idle; they then arrive in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start qq", "error qq QQ client is not installed",
                "start qzone", "error qzone QZONE client is not installed"), events.list);
    }

    @Test
    public void eachImageShareKeepsItsOwnImage() {
        // A second instance with a different image is built after the first, and the first must
        // still report its own image path.
        ImageShareImpl first = new ImageShareImpl("weixin", "Hi", "/sdcard/a.jpg", "http://a/1");
        new ImageShareImpl("weixintmline", "Hi", "/sdcard/b.jpg", "http://a/2");
        assertEquals("/sdcard/a.jpg", first.getImage());
    }
}
