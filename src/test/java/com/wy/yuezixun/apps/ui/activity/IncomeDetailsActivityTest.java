package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.ui.activity.MineBackend.await;
import static com.wy.yuezixun.apps.ui.activity.MineBackend.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.request.ListPageReq;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsActivityTest {

    @Test
    public void showsTheWalletAndPagesThroughTheBillsAndKeepsTheQrCode() {
        LoginInfo user = MineBackend.login();
        for (int i = 0; i < 11; i++) { // 11 invite rewards + the new-user reward: two pages
            Map<String, String> invite = new HashMap<>();
            invite.put("uid", MineBackend.register().uid);
            invite.put("invite_code", user.invite_code);
            MineBackend.call(ApiUrls.GO_INVITE_URL, invite);
        }
        IncomeDetailsActivity details = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        View root = details.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycle);
        await(() -> list.getAdapter().getItemCount() >= 10);
        JsonObject wallet = MineBackend.call(ApiUrls.INCOME_LIST_URL, new ListPageReq(user.uid, 1))
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals(wallet.get("remain_money").getAsString(), text(root, R.id.income_remain));
        assertEquals(wallet.get("total_money").getAsString(), text(root, R.id.income_total));
        assertEquals(wallet.get("erweima").getAsString(),
                PrefsUtils.getInstance(BaseApp.getInstance()).getString("qrcode", ""));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() == 12);
        MineBackend.settle(); // page 3 is empty: paging stops
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
