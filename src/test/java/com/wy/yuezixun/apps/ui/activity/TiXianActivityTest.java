/*
 * Walks the withdraw screen for a fresh StubBackend user with a balance of 1.00, through three
 * refusals and a payout. With no phone bound, the button opens BindPhoneActivity. After the
 * bind-phone broadcast, a too-large option is refused by the screen with a toast. The affordable
 * option is then refused by the server for the number not yet bound, and the test fetches that
 * message by repeating the same /apply call. Once StubBackend binds the phone, the same tap pays
 * out, the balance drops to 0.00 and a message view is shown.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.bean.wallet.RechargeData;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wy.prolib.widget.IGridView;

@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest {

    private static void choose(IGridView grid, int position) {
        // getView(position, null, grid) builds a fresh item view, so choosing works even for
        // options the grid has not laid out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void withdrawAsksForAPhoneChecksTheBalanceAndPays() {
        String uid = StubBackend.login().uid;
        TiXianActivity page = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        IGridView grid = page.findViewById(R.id.tixian_gv);
        TextView balance = page.findViewById(R.id.tixian_current_money);
        TextView button = page.findViewById(R.id.tixian_liji);
        StubBackend.waitFor(() -> grid.getAdapter() != null);
        assertEquals("1.00", balance.getText().toString());
        assertEquals(4, grid.getAdapter().getCount());
        // Four options load with the first one pre-selected.
        assertTrue(((RechargeData.RechargeOption) grid.getAdapter().getItem(0)).select);

        button.performClick();
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The bind-phone screen reports the number, but the server has not bound it yet.
        BroadcastHelper.sendIntent(page, new Intent("act_bindphone_success").putExtra("mobile", "13800000001"));
        // Runs the broadcast delivery queued on the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Option 1 is more than the 1.00 balance, so the refusal is the screen's own toast.
        choose(grid, 1);
        button.performClick();
        assertEquals("提现余额不足!", ShadowToast.getTextOfLatestToast());

        choose(grid, 0);
        button.performClick();
        // Waiting for the button to be enabled again shows the reply has been handled.
        StubBackend.waitFor(button::isEnabled);
        // The same request sent directly returns the refusal message the server gives while the
        // phone is not bound.
        String refusal = StubBackend.post("/apply", "uid", uid, "type", 1, "money", "1.0").get("return_msg").getAsString();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());

        StubBackend.bindMobile(uid, "13800000001");
        button.performClick();
        StubBackend.waitFor(() -> "0.00".equals(balance.getText().toString()));
        View message = page.findViewById(R.id.msg);
        assertTrue(message.isShown());
        assertTrue(((TextView) message).getText().length() > 0);
    }
}
