/*
 * Checks that an inviter carried by a deep link reaches the backend with the invited user's first
 * login. MiddleActivity stores the pInfo value from the link properties exactly as given. The next
 * new user's login sends it to the stub server. The invited user's data then names the inviter's
 * invite code.
 */
package com.wy.yuezixun.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.settings.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    @Test
    public void deepLinkInviterIsSentWithTheFirstLogin() {
        // The inviter is a real user on the stub server, so its invite code resolves there.
        String inviterCode = StubBackend.login().invite_code;

        LinkProperties link = new LinkProperties();
        link.setLMNewUser(true);
        link.addControlParameter("pInfo", "@.^.@" + inviterCode);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class,
                new Intent().putExtra("lmLinkProperties", link)).setup().get();
        assertTrue(middle.isFinishing());
        // The value is stored unchanged, prefix included.
        assertEquals("@.^.@" + inviterCode, UserPrefs.getInstance().getMasterIdLinkedme());

        // This second login is the first login of a new user, so it is the one that sends the
        // stored inviter.
        String invited = StubBackend.login().uid; // a new user's first login, which sends the link's inviter
        String myData = StubBackend.post("/mydata", "uid", invited).toString();
        // The whole reply is the failure message, so a mismatch shows what the server returned.
        assertTrue(myData, myData.contains("\"p_invite_code\":\"" + inviterCode + "\""));
    }
}
