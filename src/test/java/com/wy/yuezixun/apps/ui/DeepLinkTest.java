package com.wy.yuezixun.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.microquation.linkedme.android.util.LinkProperties;
import com.wy.yuezixun.apps.api.request.LoginReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Deep links as the host delivers them: the link itself, and LinkedME's hand-off.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void deepLinkRelaunchesTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yuezixun://open"));
        // setup runs onCreate, where the screen starts the splash screen and finishes.
        UriSchemeProcessActivity opened = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());

        // The same intent is reused with the brought-to-front flag added; only finishing is
        // checked here, not what was started.
        link.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get().isFinishing());
    }

    @Test
    public void handOffStoresTheInviterThatLoginSends() {
        LinkProperties properties = new LinkProperties();
        properties.setLMNewUser(true);
        properties.addControlParameter("pInfo", "1001@.^.@abc");
        // LinkedME's link properties travel under the "lmLinkProperties" extra.
        Intent handOff = new Intent().putExtra("lmLinkProperties", properties);
        assertTrue(Robolectric.buildActivity(MiddleActivity.class, handOff).setup().get().isFinishing());

        // The LoginReq is built after the hand-off, so its pInfo field shows that the hand-off was
        // stored for the next login request.
        assertEquals("1001@.^.@abc", new LoginReq("", "", "", "", "").pInfo);
    }
}
