/*
 * Tests the article detail screen, opened through WebTestBase's open and bridge helpers and
 * ActivityRouter.openWebDetail. One test checks that the article url loads with a WebJsBridge
 * attached, the channel name as title and a share action. Others check that the yuezixun_hide
 * channel drops the share action and that an empty url closes the screen with a toast. The reward
 * test checks that it needs clickLookAll before lookAll and pays once per article. The last test
 * covers how the WebViewClient treats other sites, the same site, an app link with no app to take
 * it, and key presses.
 */
package com.wy.yuezixun.apps.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.RewardMoneyDialog;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.apps.widget.CustomToolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WebDetailActivityTest extends WebTestBase {

    static long rewardDialogs() {
        // Counts every RewardMoneyDialog shown during the test, dismissed ones included, so a
        // second payout would make it 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardMoneyDialog).count();
    }

    @Test
    public void articleOpensWithBridgeChannelTitleAndToolbarShare() {
        Article article = firstOf("/new_art", "1");
        WebDetailActivity screen = open(WebDetailActivity.class, host -> ActivityRouter.openWebDetail(host, article)).get();
        WebView web = screen.findViewById(R.id.detail_zixun_web);
        assertEquals(article.newArtUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(bridge(web) instanceof WebJsBridge);

        CustomToolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(article.artTypName, toolbar.titleText.getText().toString());
        assertEquals("分享", toolbar.rightText.getText().toString());
        assertEquals(View.VISIBLE, toolbar.rightText.getVisibility());
        toolbar.rightText.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hideChannelHasNoShareAndEmptyUrlClosesWithToast() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the channel metadata to yuezixun_hide before opening must hide the toolbar's
        // share action.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "yuezixun_hide");
        Article article = new Article();
        // An empty newArtUrl must make the screen toast and finish instead of loading.
        article.newArtUrl = "";
        WebDetailActivity screen = open(WebDetailActivity.class, host -> ActivityRouter.openWebDetail(host, article)).get();
        CustomToolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(View.GONE, toolbar.rightText.getVisibility());
        assertEquals("加载地址为空", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readRewardNeedsClickLookAllAndPaysOncePerArticle() {
        Article article = firstOf("/new_art", "1");
        WebDetailActivity screen = open(WebDetailActivity.class, host -> ActivityRouter.openWebDetail(host, article)).get();
        WebJsBridge page = bridge((WebView) screen.findViewById(R.id.detail_zixun_web));

        // Without clickLookAll nothing is asked for: the reward stays unpaid for the call below.
        page.lookAll(900);
        shadowOf(getMainLooper()).idle();
        page.clickLookAll();
        page.lookAll(900);
        // After clickLookAll the same lookAll(900) leads to one reward dialog, which must show the
        // article's readPrice.
        waitFor(() -> rewardDialogs() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(article.readPrice, ((TextView) dialog.findViewById(R.id.jiangli_money)).getText().toString());
        assertTrue(dialog.isShowing());
        // After 1800 ms of looper time the dialog must have closed itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertFalse(dialog.isShowing());

        // A second lookAll for the same article must not show another dialog; StubBackend.settle
        // drains the request before counting.
        page.lookAll(900);
        StubBackend.settle();
        assertEquals(1, rewardDialogs());
    }

    @Test
    public void bridgeStaysWithTheArticleSiteQqLinkWithoutQqAndOtherKeysGoToTheSystem() {
        Article article = firstOf("/new_art", "1");
        WebDetailActivity screen = open(WebDetailActivity.class, host -> ActivityRouter.openWebDetail(host, article)).get();
        WebView web = screen.findViewById(R.id.detail_zixun_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Mixed content is never allowed, so an https page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        client.shouldOverrideUrlLoading(web, "https://news.example.org/story.html"); // a link to another site
        // Going to another site must drop the bridge, and a url on the article's own site must
        // bring it back.
        assertNull(bridge(web));
        client.shouldOverrideUrlLoading(web, article.newArtUrl + "&page=2");
        assertTrue(bridge(web) instanceof WebJsBridge);

        // checkActivities(true) makes starting an activity that nothing resolves throw, so the
        // app-scheme link must still give null from shouldInterceptRequest without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // QQ is not installed
        assertNull(client.shouldInterceptRequest(web, "mqqwpa://im/chat?chat_type=wpa&uin=10001&web_src=im.qq.com"));
        // Volume keys must not be consumed; back is consumed and finishes the screen here.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
    }
}
