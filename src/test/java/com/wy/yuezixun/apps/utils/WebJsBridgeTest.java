/*
 * Exercises WebJsBridge, the object an H5 page in DoWebViewActivity calls, through WebTestBase.
 * openPage logs a user in, opens the stub backend's index page through ActivityRouter and takes
 * the bridge bound to the screen's WebView. Each test then calls bridge methods directly and
 * checks the effects: preferences read back, the clipboard, toasts, broadcasts, or the screens
 * started from that activity. The expected values come from preferences set in the test, the
 * stub's base URL and the app's build data.
 */
package com.wy.yuezixun.apps.utils;

import static android.os.Looper.getMainLooper;
import static com.wy.yuezixun.apps.StubBackend.base;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.QrCodeActivity;
import com.wy.yuezixun.apps.ui.activity.SearchActivity;
import com.wy.yuezixun.apps.ui.activity.WebTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The bridge as an H5 page calls it, inside DoWebViewActivity. */
public class WebJsBridgeTest extends WebTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;
    private WebJsBridge page;

    @Before
    public void openPage() {
        login();
        screen = open(DoWebViewActivity.class, host -> ActivityRouter.openWebPage(host, base() + "/web/index.html")).get();
        page = bridge((WebView) screen.findViewById(R.id.web));
    }

    /**
     * Takes the next intent started from this screen and fails unless it targets the given class.
     */
    private Intent nextStarted(Class<?> screenClass) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void identityGettersReadTheSignedInUser() {
        // The setters chain; each value is read back through its own bridge getter in the joined
        // string below.
        UserPrefs.getInstance().setOpenid("o-1").setUnionid("u-1").setNickname("Nick").setHeadImgUrl(base() + "/img/avatar.png")
                .setSex("2").setMasterId("m-1");
        PrefsUtils.getInstance(app).putString("qrcode", base() + "/web/index.html?invite_code=7");
        assertEquals("android", page.os());
        assertEquals(UserPrefs.getInstance().getUid(), page.getUid());
        assertEquals(1, page.getVersionCode());
        assertEquals("1.0.0", page.getVersionName());
        assertEquals(1, page.getFid());
        assertEquals(base(), page.domain());
        assertEquals("yuezixun", page.getChannel());
        // Joining the values with | puts every mismatch in one failure message.
        assertEquals("o-1|u-1|Nick|" + base() + "/img/avatar.png|2|m-1|" + base() + "/web/index.html?invite_code=7",
                page.openId() + "|" + page.wxUnionid() + "|" + page.nickName() + "|" + page.headImg() + "|" + page.sex()
                        + "|" + page.masterId() + "|" + page.erweima());

        // With no WeChat share config stored the key is empty; once the JSON is stored, weixin
        // maps to groupAppKeyID and weixintmline to timeLineAppKeyID.
        assertEquals("", page.getAppidKey("weixin"));
        WechatSp.with(app).putString("wechat_share_config", "{\"groupAppKeyID\":\"g-key\",\"timeLineAppKeyID\":\"t-key\"}");
        assertEquals("g-key", page.getAppidKey("weixin"));
        assertEquals("t-key", page.getAppidKey("weixintmline"));
    }

    @Test
    public void copyCopiesTheLinkOrTheText() {
        // The copy action takes the link field from its JSON argument; the clipboard and toast are
        // checked only after the main looper runs the posted work.
        page.apprenticeShare("copy", "{\"link\":\"" + base() + "/web/index.html?invite_code=7\"}");
        shadowOf(getMainLooper()).idle();
        assertEquals(base() + "/web/index.html?invite_code=7", ToastUtils.getClipboardText(app));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        page.copyText("invite 7");
        // Checked right after the call, with no looper idle, so copyText sets the clipboard
        // synchronously.
        assertEquals("invite 7", ToastUtils.getClipboardText(app));
    }

    @Test
    public void navigationOpensScreens() {
        page.jumpWeburl(base() + "/web/index.html#/protocol");
        Intent web = nextStarted(DoWebViewActivity.class);
        assertEquals(base() + "/web/index.html#/protocol", web.getStringExtra("web_loadurl"));
        // The default passed is the opposite of the expected value, so a missing extra fails as
        // well.
        assertFalse(web.getBooleanExtra("web_has_title", true));

        // The title is trimmed, " Help " becoming Help, and this two-argument form turns the title
        // bar on.
        page.jumpWeburl(base() + "/web/index.html", " Help ");
        web = nextStarted(DoWebViewActivity.class);
        assertEquals("Help", web.getStringExtra("web_title"));
        assertTrue(web.getBooleanExtra("web_has_title", false));

        page.startQrcodeAct();
        nextStarted(QrCodeActivity.class);
        page.artSearch();
        nextStarted(SearchActivity.class);
    }

    @Test
    public void qqLinksAnswerFalseWithoutQQ() {
        // With activity checking on, starting an intent nothing can handle fails, so with no QQ
        // installed both calls answer false.
        shadowOf(app).checkActivities(true);
        assertFalse(page.joinQQClub("group-key"));
        assertFalse(page.jumpQQFriend("mqqwpa://im/chat?chat_type=wpa&uin=10001"));
    }

    @Test
    public void bottomSwitchSelectsTheTabAndClosesThePage() {
        List<Integer> tabs = StubBackend.heard("act_chanel_bottom_index");
        // bottomSwitch broadcasts the tab index and finishes the web screen; the broadcast is
        // delivered once the main looper runs.
        page.bottomSwitch(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(2), tabs);
        assertTrue(screen.isFinishing());
    }
}
