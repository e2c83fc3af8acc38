/*
 * Checks that IncomeDetailsActivity shows the wallet totals from /incomeList, stores the erweima
 * value under the "qrcode" pref, and pages through the bills as the list scrolls. Eleven invite
 * bindings to the logged-in user seed the bill rows. Once the first load shows ten or more rows,
 * scrolling to the end must fetch the rest and stop at twelve.
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsActivityTest {

    @Test
    public void showsTheWalletAndPagesThroughTheBillsAndKeepsTheQrCode() {
        LoginInfo user = StubBackend.login();
        for (int i = 0; i < 11; i++) { // 11 invite rewards + the new-user reward: two pages
            // Each call binds the account returned by StubBackend.user("") to the logged-in user's
            // invite code.
            StubBackend.post("/goInvite", "uid", StubBackend.user("").uid, "invite_code", user.invite_code);
        }
        IncomeDetailsActivity details = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        View root = details.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // The expected values are read from page 1 of the same endpoint the screen uses.
        JsonObject wallet = StubBackend.post("/incomeList", "uid", user.uid, "pageNo", 1)
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals(wallet.get("remain_money").getAsString(), text(root, R.id.income_remain));
        assertEquals(wallet.get("total_money").getAsString(), text(root, R.id.income_total));
        assertEquals(wallet.get("erweima").getAsString(),
                PrefsUtils.getInstance(BaseApp.getInstance()).getString("qrcode", ""));

        // Scrolling to the last row is what triggers the next page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        StubBackend.settle(); // page 3 is empty: paging stops
        // The count must stay at twelve after settling, proving no further page was appended.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
