/*
 * Shares started from the app's own screens go through the stub server and an installed WeChat.
 * Before each test, a new user logs in and WeChat is installed. started waits, running the main
 * looper, for the next screen started anywhere in the app. open routes to a screen through
 * ActivityRouter and builds the screen from the intent that routing started. toWeChat builds
 * WXEntryActivity and returns the request it then sends to WeChat. WeChatApp.answer delivers
 * WeChat's reply. report posts to the stub server to read its counters.
 */
package com.wy.yuezixun.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.WebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.WebVideoDetailActivity;
import com.wy.yuezixun.apps.ui.fragment.main.DiscipleFragment;
import com.wy.yuezixun.apps.ui.fragment.main.VideoFragment;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.apps.widget.CustomToolbar;
import com.wy.yuezixun.apps.wxapi.NativeShareActivity;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.stub.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import http.HttpHelper;

/** Shares started from the app's screens, on to the backend stand-in and WeChat (installed). */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    /**
     * The JSON stops just after the quote that opens the artID value, so callers append an id and
     * a closing quote and brace; SHARE + "101" + "\"}" ends in "artID":"101"}, and SHARE + "\"}"
     * gives an empty artID.
     */
    private static final String SHARE = "{\"text\":\"Hi\",\"description\":\"Hi\",\"url\":\"http://a/1\",\"link\":\"http://a/1\",\"artID\":\"";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by toWeChat and handed to WeChatApp.answer, so a reply reaches the screen that sent the
     * request.
     */
    private WXEntryActivity entry;

    @Before
    public void signIn() {
        StubBackend.start();
        StubBackend.login();
        StubBackend.installWeChat();
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept from inside the
        // condition that ended the wait; starts may follow HTTP replies, hence the looper-running
        // wait.
        StubBackend.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen as the app routes to it (no article: the H5 page). */
    private Activity open(Class<? extends Activity> screen, Article article) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null article opens the H5 page on the stub server, and the screen argument is then
        // unused; callers pass DoWebViewActivity.
        if (article == null) ActivityRouter.openWebPage(host, HttpHelper.baseUrl + "/web/index.html");
        else if (screen == WebDetailActivity.class) ActivityRouter.openWebDetail(host, article);
        else ActivityRouter.openWebVideoDetail(host, article);
        return Robolectric.buildActivity(screen, started()).setup().get();
    }

    private static WebJsBridge bridge(View web) {
        // The page's JavaScript reaches the app through the object registered on the WebView under
        // "mobile", so the tests call that object directly.
        return (WebJsBridge) shadowOf((WebView) web).getJavascriptInterface("mobile");
    }

    /** Opens the WeChat screen the app started; the request it then sent to WeChat. */
    private Intent toWeChat() {
        Intent start = started();
        assertEquals(WXEntryActivity.class.getName(), start.getComponent().getClassName());
        // Building the entry screen is what sends the request, so the next started intent is the
        // request to WeChat.
        entry = Robolectric.buildActivity(WXEntryActivity.class, start).setup().get();
        return started();
    }

    /** Posts the user and artID to path at the stand-in; the count it answers under key. */
    private static int report(String path, String artID, String key) {
        // The uid is the one saved by the login in signIn.
        return StubBackend.post(path, "uid", UserPrefs.getInstance().getUid(), "artID", artID).getAsJsonObject("data").get(key).getAsInt();
    }

    @Test
    public void detailToolbarShareReportsOnceAndSharesEachTime() throws Exception {
        // Article 101 opens the detail screen, and 1101 opens the video detail screen.
        for (String artID : new String[]{"101", "1101"}) {
            Article article = new Article();
            article.newArtUrl = HttpHelper.baseUrl + "/article.html?artID=" + artID;
            Activity detail = open(artID.equals("101") ? WebDetailActivity.class : WebVideoDetailActivity.class, article);
            // The share data is handed over as the page would hand it, before the toolbar's share
            // button opens the dialog.
            bridge(detail.findViewById(R.id.detail_zixun_web)).getShareData(SHARE + artID + "\"}");
            ((CustomToolbar) detail.findViewById(R.id.toolbar)).rightText.performClick();
            // Runs posted work so the share dialog is showing before it is read.
            idleMainLooper();
            // Two taps on WeChat in the same dialog each start the system share, so sharing is not
            // limited to once.
            for (int i = 0; i < 2; i++) {
                ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_ll).performClick();
                assertEquals(NativeShareActivity.class.getName(), started().getComponent().getClassName());
            }
        }
        assertEquals(3, report("/sharedone", "101", "shares")); // one from each screen, and this
    }

    @Test
    public void h5PageSharesToTheChannelItNames() {
        // The channel named by the page, weixin, opens the system share, since no share config is
        // stored in this test.
        bridge(open(DoWebViewActivity.class, null).findViewById(R.id.web)).toShare("weixin", SHARE + "\"}");
        Robolectric.buildActivity(NativeShareActivity.class, started()).setup();
        // Once built, the system share screen sends the text with the link on its own line to
        // WeChat.
        assertEquals("Hi\nhttp://a/1", started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void base64ImageIsSharedAndDeletedWhenTheShareEnds() {
        ShadowChoreographer.setPaused(true); // or the waiting spinner animates for ever
        // With a share config stored, WeChat shares go through WXEntryActivity as image requests.
        WechatSp.with(app).putString("wechat_share_config", "{\"groupAppKeyID\":\"g\",\"groupAppPkgName\":\"p\"}");
        WebJsBridge page = bridge(open(DoWebViewActivity.class, null).findViewById(R.id.web));
        // The decoded image is written to this directory under a name starting with share_, and
        // the count of such files shows whether it is still there.
        File dir = FileUtils.getDirPath(app, FileUtils.DIR_IMAGE);
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // The first round uses the plain image share answered with OK, and the second the
        // statistics variant answered with cancel; both delete the file once WeChat replies.
        for (int answer : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            if (answer == BaseResp.ErrCode.ERR_OK) page.shareBase64Img("weixin", png);
            else page.shareBase64ImgStatis("weixin", png, "/statistics/BaskShare");
            Intent request = toWeChat();
            assertTrue(new SendMessageToWX.Req(request.getExtras()).message.mediaObject instanceof WXImageObject);
            assertEquals(1, dir.list((d, name) -> name.startsWith("share_")).length);
            WeChatApp.answer(request, entry, answer);
            assertEquals(0, dir.list((d, name) -> name.startsWith("share_")).length);
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a device decodes such bytes to null
        page.shareBase64Img("weixin", "AAAA");
        // The bad image still starts the entry screen, which finishes at once.
        entry = Robolectric.buildActivity(WXEntryActivity.class, started()).setup().get();
        assertTrue(entry.isFinishing()); // the share ends as failed, the app goes on
    }

    /** A tab of the main screen, once /allApp's share config is stored (WeChat shares go by the OpenSDK). */
    private static <T extends Fragment> T tab(Class<T> type) {
        // Building MainActivity fetches /allApp, and the wait runs the looper until its share
        // config has been stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.waitFor(() -> !WechatSp.with(main).getString("wechat_share_config", "").isEmpty());
        // Returns the first attached fragment of the requested type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    @Test
    public void videoRowShareReportsOnceSharesEachTimeAndRedrawsTheRow() throws Exception {
        View videoTab = tab(VideoFragment.class).getView();
        // The list view and its rows appear only after the feed's reply has been handled, so both
        // are checked on each round.
        StubBackend.waitFor(() -> videoTab.findViewById(R.id.list_recycler) != null
                && ((RecyclerView) videoTab.findViewById(R.id.list_recycler)).getChildCount() > 0);
        RecyclerView list = videoTab.findViewById(R.id.list_recycler);
        List<Integer> redrawn = new ArrayList<>();
        // Each item change the adapter reports records its first position, so the row's redraw is
        // observed.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { redrawn.add(start); }
        });
        View more = list.getChildAt(0).findViewById(R.id.item_video_more);
        // The button's bounds are moved into the list's coordinates, and the tap lands at their
        // centre so that RecyclerView routes it to that row.
        Rect r = new Rect(0, 0, more.getWidth(), more.getHeight());
        list.offsetDescendantRectToMyCoords(more, r);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.share_wx_ll).performClick();

        Intent request = toWeChat();
        // Read before WeChat answers: the count is 2, the app's own report plus this post, so the
        // app reported when the share started.
        assertEquals(2, report("/sharedone", "1101", "shares")); // the app's report came first
        // Only row 0, the shared one, was redrawn, and only once.
        assertEquals(List.of(0), redrawn);
        // The title is the first row's title as the stub server serves it.
        assertEquals("Dog meets a mirror", new SendMessageToWX.Req(request.getExtras()).message.title);
        WeChatApp.answer(request, entry, BaseResp.ErrCode.ERR_OK);
        // WeChat's answer also closes the share picker.
        assertFalse(picker.isShowing());
        // shared again, to the timeline: it goes out, and the video is not reported again
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // The same point is tapped again to reopen the picker for the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pyq_ll).performClick();
        WeChatApp.answer(toWeChat(), entry, BaseResp.ErrCode.ERR_OK);
        // Two more than before minus this post's own one: the timeline share added no report.
        assertEquals(3, report("/sharedone", "1101", "shares")); // this one only
    }

    @Test
    public void disciplePageSharesAndCountsNoApprenticeShareWithoutQQSuccess() throws Exception {
        WebJsBridge page = bridge(tab(DiscipleFragment.class).getView().findViewById(R.id.web));
        // The count is read by the same post before and after, so whatever that post adds cancels
        // out and the difference counts the shares alone.
        int before = report("/statistics/apprenticeShare", "", "count");
        page.apprenticeShare("weixin", SHARE + "\"}");
        // Runs the work the bridge posted, so the entry screen has been started before toWeChat
        // waits for it.
        idleMainLooper();
        Intent request = toWeChat();
        // An apprentice share to WeChat goes out as text, with the share's text field as its
        // content.
        assertEquals("Hi", ((WXTextObject) new SendMessageToWX.Req(request.getExtras()).message.mediaObject).text);
        WeChatApp.answer(request, entry, BaseResp.ErrCode.ERR_OK);
        // QQ is not installed here, so Umeng answers this share with an error.
        page.apprenticeShare("qq", SHARE + "\"}"); // the Umeng stand-in answers: no QQ here
        idleMainLooper();
        // Real time passes so that any report triggered by the QQ result would have reached the
        // server before the count is read.
        Thread.sleep(300);
        assertEquals(before + 1, report("/statistics/apprenticeShare", "", "count"));
    }
}
