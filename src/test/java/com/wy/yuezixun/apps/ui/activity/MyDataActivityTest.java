/*
 * Checks MyDataActivity for a newly logged-in user: it shows the invite code and an empty phone,
 * and its buttons open InviteActivity and BindPhoneActivity. A phone is then bound through
 * BindPhoneActivity. A short number is refused. A number built from the uid, with the code from
 * the backend's /sendMsg, binds, after which the still-open data screen shows the number and
 * clears the bind label.
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

    @Test
    public void showsCodesAndLinksAndRefreshesAfterBindingAPhone() {
        LoginInfo user = StubBackend.login();
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        View root = data.getWindow().getDecorView();
        // The screen loads asynchronously; the test waits until the invite code matches the
        // logged-in user's.
        waitFor(() -> user.invite_code.equals(text(root, R.id.my_invite)));
        assertEquals("", text(root, R.id.my_phone));
        assertEquals("绑定好友领红包", text(root, R.id.my_isbind));
        root.findViewById(R.id.my_isbind).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());

        assertEquals("绑定手机", text(root, R.id.bindphone));
        root.findViewById(R.id.bindphone).performClick();
        Intent next = shadowOf(data).getNextStartedActivity();
        // The bind screen is built from the intent the data screen produced, so any extras it
        // passes are kept.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        EditText mobile = bind.findViewById(R.id.bind_mobile);
        mobile.setText("123");
        bind.findViewById(R.id.bind_send).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the server refuses the number

        // Pads the uid to eight digits after "139" so each user gets a distinct number: uid "42"
        // gives 13900000042. This gives eleven digits only for uids below 100000000.
        String number = String.format("139%08d", Long.parseLong(user.uid));
        mobile.setText(number);
        // The test posts /sendMsg itself and takes the expected verification code from the reply.
        String code = StubBackend.post("/sendMsg", "uid", user.uid, "mobile", number)
                .getAsJsonObject("data").get("code").getAsString();
        ((EditText) bind.findViewById(R.id.bind_code)).setText(code);
        bind.findViewById(R.id.bind_ok).performClick();
        // The data screen must refresh on its own after the bind, so the test waits for the new
        // number to appear there.
        waitFor(() -> number.equals(text(root, R.id.my_phone)));
        assertEquals("", text(root, R.id.bindphone));
        assertTrue(bind.isFinishing());
    }
}
