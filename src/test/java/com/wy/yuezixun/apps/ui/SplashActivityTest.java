/*
 * Drives SplashActivity under Robolectric against StubBackend and checks where the splash sends
 * the user after its delay. With no saved WeChat code it opens LoginActivity. After a saved code
 * logs in it opens MainActivity. When the backend refuses the saved tokens it opens
 * WXEntryActivity. If the user backs out first, it opens nothing. Each test seeds UserPrefs before
 * building the activity, and the main looper is advanced by hand so the delay can be timed
 * exactly.
 */
package com.wy.yuezixun.apps.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.activity.LoginActivity;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;
import com.wy.yuezixun.apps.wxapi.sdk.impl.WxUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Starts the backend before every test; the login and restart calls in the tests work
        // against it.
        StubBackend.start();
    }

    /**
     * Returns the class name of the next activity the splash started, or null if there is none.
     * getNextStartedActivity removes the intent it returns, so a second call sees the one after
     * it.
     */
    private static String started(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutWechatCodeLoginScreenOpensAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms is just short of the two-second delay, so nothing may have started yet. The next
        // 100 ms reaches exactly 2000 ms, and the login screen must then open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(started(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedTokensLogInAndOpenMainScreen() {
        String uid = StubBackend.login().uid; // an earlier start's login, its tokens saved
        // Keeps a code but marks the user logged out, so the splash has to log in again from the
        // saved tokens.
        UserPrefs.getInstance().setWxCode("saved-code").setLogin(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login finishes off the main thread, so the test polls until the prefs say logged in.
        // The uid check that follows proves the same account came back.
        StubBackend.waitFor(() -> UserPrefs.getInstance().isLogin());
        assertEquals(uid, UserPrefs.getInstance().getUid());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsDelayKeepsTheMainScreenClosed() {
        StubBackend.login();
        UserPrefs.getInstance().setWxCode("saved-code").setLogin(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.waitFor(() -> UserPrefs.getInstance().isLogin());
        // Backing out before the delay runs finishes the splash, and the delayed start must then
        // be dropped: idling past two seconds still starts nothing.
        splash.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started(splash));
    }

    @Test
    public void refusedTokenLoginAuthorisesWithWechatAgain() {
        // The saved tokens are ones the backend no longer knows (it restarted): it refuses the token login.
        StubBackend.login();
        UserPrefs.getInstance().setWxCode("old-code").setLogin(false);
        // After restart the backend no longer knows the tokens that login saved.
        StubBackend.restart();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place, so started() on the next line can still read it.
        StubBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(WXEntryActivity.class.getName(), started(splash));

        WxUserInfo user = new WxUserInfo();
        user.setCode("fresh-code");
        // Feeds WeChat's answer through the share manager's callback proxy. The new code must be
        // saved, used to log in, and lead to the main screen after the delay.
        ShareManager.getInstance().getAsyncCallbackProxy().onSuccess(user);
        assertEquals("fresh-code", UserPrefs.getInstance().getWxCode());
        StubBackend.waitFor(() -> UserPrefs.getInstance().isLogin());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void lostNetworkShowsNotice() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network plus a connectivity broadcast simulates a lost connection; idle()
        // lets the receiver run and show the toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("请检查手机网络连接或网络访问权限", ShadowToast.getTextOfLatestToast());
    }
}
