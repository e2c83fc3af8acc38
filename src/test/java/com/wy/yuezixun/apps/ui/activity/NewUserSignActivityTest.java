/*
 * Tests NewUserSignActivity's daily sign-in. balance() reads remain_money from /goApply as a
 * BigDecimal, and open() builds the page and waits until sign_msg shows the given text. The first
 * test signs in, checks the balance grew by the amount shown in SignDialog, then reopens the page
 * and checks that a second tap offers WeChat sharing instead of paying again. The second test
 * checks that three buttons each switch the main tab and close the page.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.wxapi.NativeShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewUserSignActivityTest {

    private static BigDecimal balance(String uid) {
        // Parsed as BigDecimal so adding a shown amount is exact: 1.10 plus 0.20 gives 1.30 with
        // no binary rounding.
        return new BigDecimal(StubBackend.post("/goApply", "uid", uid).getAsJsonObject("data").get("remain_money").getAsString());
    }

    private static NewUserSignActivity open(String shownMessage) {
        NewUserSignActivity page = Robolectric.buildActivity(NewUserSignActivity.class).setup().get();
        TextView message = page.findViewById(R.id.sign_msg);
        // Polls because the page fills sign_msg only after its request returns.
        StubBackend.waitFor(() -> shownMessage.equals(message.getText().toString()));
        return page;
    }

    @Test
    public void signingPaysOnceADayAndThenOffersSharing() {
        String uid = StubBackend.login().uid;
        BigDecimal before = balance(uid);
        NewUserSignActivity page = open("每天签到随机奖励现金");
        page.findViewById(R.id.sign_iv).performClick();
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        SignDialog signed = (SignDialog) ShadowDialog.getLatestDialog();
        assertTrue(signed.isShowing());
        String amount = ((TextView) signed.findViewById(R.id.sign_money)).getText().toString();
        // The amount the dialog shows must be exactly what was added to the balance.
        assertEquals(before.add(new BigDecimal(amount)), balance(uid));
        signed.findViewById(R.id.sign_no_close).performClick();

        // Signed today: the sign button now opens the share offer once the page has its data.
        NewUserSignActivity again = open("今日已签到");
        // The tap is repeated inside the poll until sign_weixin_share is on screen, since an early
        // tap does not bring up the offer.
        StubBackend.waitFor(() -> {
            again.findViewById(R.id.sign_iv).performClick();
            View offer = again.findViewById(R.id.sign_weixin_share);
            return offer != null && offer.isShown();
        });
        // No new sign dialog may appear; the latest is still the one from the first sign-in.
        assertSame(signed, ShadowDialog.getLatestDialog());
        View share = again.findViewById(R.id.sign_weixin_share);
        // The balance is unchanged, so the second tap paid nothing.
        assertEquals(before.add(new BigDecimal(amount)), balance(uid));
        share.performClick();
        assertEquals(NativeShareActivity.class.getName(), StubBackend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void goShareInviteAndBannerSwitchTheMainTabAndClose() {
        StubBackend.login();
        List<Integer> tabs = StubBackend.heard("act_chanel_bottom_index");
        // Each button gets a freshly opened page, because its click finishes the page.
        for (int id : new int[]{R.id.sign_goshare, R.id.sign_goinvite, R.id.banner}) {
            NewUserSignActivity page = open("每天签到随机奖励现金");
            page.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
        }
        // The tabs are heard in button order: the share button selects 0, and invite and banner
        // each select 2.
        assertEquals(Arrays.asList(0, 2, 2), tabs);
    }
}
