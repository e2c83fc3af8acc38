/*
 * Tests the apprentice web tab hosted in a plain FragmentActivity. It checks the page URL built
 * from the backend base and the user's uid, the window.mobile bridge, a data reload through
 * JavaScript, and back navigation within the WebView's history. The second test creates the
 * fragment before anyone logs in. It then checks that the act_load_shoutu_web broadcast makes the
 * tab load the page with the uid of the user who logged in afterwards.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import static android.os.Looper.getMainLooper;
import static com.wy.yuezixun.apps.StubBackend.base;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.ui.activity.WebTestBase;
import com.wy.yuezixun.apps.utils.WebJsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class DiscipleFragmentTest extends WebTestBase {

    @Test
    public void loadsTheApprenticePageReloadsItsDataAndGoesBackInside() {
        String uid = StubBackend.login().uid; // a first start: /allApp has stored no domain yet
        DiscipleFragment tab = DiscipleFragment.newInstance(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView web = tab.getView().findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        // For a uid of 7, for example, the expected URL is base() +
        // /artDetail/index.html#/apprentice?fid=1&os=android&uid=7.
        String url = base() + "/artDetail/index.html#/apprentice?fid=1&os=android&uid=" + uid;
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(bridge(web) instanceof WebJsBridge);

        // refreshData(false) runs getApprenticeData in the loaded page instead of reloading the
        // URL.
        tab.refreshData(false);
        assertEquals("javascript:getApprenticeData()", shadow.getLastEvaluatedJavascript());

        assertFalse(tab.canGoBack());
        // With a single loaded page there is nothing to go back to; pushing two history entries
        // creates one back step, and goBack returns to the apprentice URL.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(base() + "/web/index.html");
        assertTrue(tab.canGoBack());
        tab.goBack();
        assertEquals(url, web.getUrl());
    }

    @Test
    public void domainBroadcastLoadsThePageOfTheUserLoggedInSince() {
        DiscipleFragment tab = DiscipleFragment.newInstance(null); // made before anyone has logged in
        String uid = login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        BroadcastHelper.sendAction(host, "act_load_shoutu_web");
        // The broadcast is handled on the main looper, so the looper must be idled before the
        // loaded URL is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(base() + "/artDetail/index.html#/apprentice?fid=1&os=android&uid=" + uid,
                shadowOf((WebView) tab.getView().findViewById(R.id.web)).getLastLoadedUrl());
    }
}
