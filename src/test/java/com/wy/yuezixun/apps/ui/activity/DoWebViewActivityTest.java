/*
 * Tests DoWebViewActivity, opened through ActivityRouter.openWebPage with the open and bridge
 * helpers of WebTestBase. It covers four behaviours. Back walks the page history before closing.
 * The WebJsBridge is removed for pages off the backend base address and restored on return. The
 * page's closeWeb call closes the screen. The share flow runs from the bridge's toShare through
 * ShareDialog to a waiting dialog that must close on resume or on memory trimming. Page history is
 * pushed into ShadowWebView by hand, and share taps are counted through the backend's statistics
 * endpoint.
 */
package com.wy.yuezixun.apps.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.wy.yuezixun.apps.StubBackend.base;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.WebJsBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class DoWebViewActivityTest extends WebTestBase {

    /**
     * Opens the screen the way app code does, by routing from a host activity. It returns the
     * controller so tests can drive the lifecycle.
     */
    static ActivityController<DoWebViewActivity> openPage(String url) {
        return open(DoWebViewActivity.class, host -> ActivityRouter.openWebPage(host, url));
    }

    @Test
    public void loadsUrlAndBackWalksThePageHistoryBeforeClosing() {
        String url = base() + "/web/index.html";
        DoWebViewActivity screen = openPage(url).get();
        WebView web = screen.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(bridge(web) instanceof WebJsBridge);

        // With two entries in the history, the first back returns to the earlier entry and keeps
        // the screen open. The second back, with no history left, finishes it.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "#/protocol");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(url, web.getUrl());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherSitesLoseTheBridgeUntilBackQqLinkWithoutQqAndOtherKeysGoToTheSystem() {
        String url = base() + "/web/index.html", other = "https://news.example.org/";
        DoWebViewActivity screen = openPage(url).get();
        WebView web = screen.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // which is how the missing app is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // QQ is not installed
        // The chat link must be handled without a crash and must yield no substitute response.
        assertNull(client.shouldInterceptRequest(web, "mqqwpa://im/chat?chat_type=wpa&uin=10001&web_src=im.qq.com"));
        // Keys other than back return false, leaving them to the system.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        shadowOf(web).pushEntryToHistory(url);
        // Following a link to another site drops the bridge. Back to the base address must bring
        // it back.
        client.shouldOverrideUrlLoading(web, other);
        shadowOf(web).pushEntryToHistory(other);
        assertNull(bridge(web));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(url, web.getUrl());
        assertTrue(bridge(web) instanceof WebJsBridge);
    }

    @Test
    public void closeWebFromThePageCloses() {
        DoWebViewActivity screen = openPage(base() + "/web/index.html").get();
        // The test idles the main looper before checking, because the close is not required to be
        // immediate.
        bridge((WebView) screen.findViewById(R.id.web)).closeWeb();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** How many H5 share clicks of this channel the stand-in has had reported. */
    private static int clicks(String channel) {
        // Channels with no taps are absent from the map, so a null element counts as zero.
        JsonElement n = StubBackend.post("/statistics/h5ShareClick", "sharewechat", "test")
                .getAsJsonObject("data").getAsJsonObject("channels").get(channel);
        return n == null ? 0 : n.getAsInt();
    }

    @Test
    public void shareClicksReportTheTappedChannelAndTheWaitingDialogClosesOnReturnAndOnTrimMemory() {
        String url = base() + "/web/index.html";
        ActivityController<DoWebViewActivity> controller = openPage(url);
        WebJsBridge page = bridge((WebView) controller.get().findViewById(R.id.web));
        int before = clicks("weixin");
        // The two rounds close the waiting dialog in two ways. Round 0 pauses and resumes the
        // screen, as on returning from the share. Round 1 calls onTrimMemory with
        // TRIM_MEMORY_UI_HIDDEN.
        for (int round = 0; round < 2; round++) {
            // The JSON uses the same page for url and wxurl and points shareClickUrl at the path
            // that clicks() reads.
            page.toShare("", "{\"title\":\"t\",\"text\":\"x\",\"url\":\"" + url + "\",\"wxurl\":\"" + url
                    + "\",\"shareClickUrl\":\"/statistics/h5ShareClick\"}");
            shadowOf(getMainLooper()).idle();
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share instanceof ShareDialog);
            share.findViewById(R.id.share_wx_ll).performClick();
            // The waiting dialog's spinner restarts itself for ever: while it shows, frames must
            // wait for the clock to move, or idling never ends.
            ShadowChoreographer.setPaused(true);
            // 300 ms of clock lets the waiting dialog appear. It must be a new dialog, not the
            // share dialog itself.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertNotSame(share, waiting);
            assertTrue(waiting.isShowing());
            if (round == 0) {
                controller.pause().resume();
            } else {
                ((BaseApp) RuntimeEnvironment.getApplication()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            }
            // 20 ms is enough for the dialog to close. Frames are unpaused afterwards so the next
            // round starts normally.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            assertFalse(waiting.isShowing());
            ShadowChoreographer.setPaused(false);
        }
        // Reports arrive asynchronously, so the test polls until the count has grown by one per
        // round.
        StubBackend.waitFor(() -> clicks("weixin") == before + 2); // both taps were on WeChat
    }
}
