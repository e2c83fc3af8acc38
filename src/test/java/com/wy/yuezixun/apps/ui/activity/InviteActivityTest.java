/*
 * Checks that InviteActivity binds the logged-in user to an inviter by invite code. An empty code
 * is refused with a toast, leaves the screen open and keeps the master id empty. A valid code
 * finishes the screen, is heard once on act_update_invite_code, is saved as the master id, and
 * appears as p_invite_code in the backend's /mydata.
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.settings.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void inviterCodeBindsTheInviterAndTellsTheMineTab() {
        // A second account supplies the code to bind to; login() then makes another account the
        // current user.
        LoginInfo inviter = StubBackend.user("");
        String uid = StubBackend.login().uid;
        // heard collects what arrives under this name. After the valid bind it must hold exactly
        // one entry.
        List<Integer> heard = StubBackend.heard("act_update_invite_code");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        EditText code = invite.findViewById(R.id.invite_code);

        code.setText(""); // an empty code binds nobody: refused
        invite.findViewById(R.id.invite_ok).performClick();
        // The refusal arrives asynchronously, so the test waits for the toast before checking that
        // nothing changed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(invite.isFinishing());
        assertEquals("", UserPrefs.getInstance().getMasterId());

        code.setText(inviter.invite_code);
        invite.findViewById(R.id.invite_ok).performClick();
        waitFor(() -> invite.isFinishing() && heard.size() == 1);
        assertEquals(inviter.invite_code, UserPrefs.getInstance().getMasterId()); // what the bridge's masterId() gives a page
        assertEquals(inviter.invite_code,
                StubBackend.post("/mydata", "uid", uid).getAsJsonObject("data").get("p_invite_code").getAsString());
    }
}
