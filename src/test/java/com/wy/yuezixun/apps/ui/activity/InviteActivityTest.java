package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.ui.activity.MineBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void inviterCodeBindsTheInviterAndTellsTheMineTab() {
        LoginInfo inviter = MineBackend.register();
        MineBackend.login();
        final int[] heard = {0};
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0]++;
            }
        }, new IntentFilter("act_update_invite_code"));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        EditText code = invite.findViewById(R.id.invite_code);

        code.setText("no-such-code");
        invite.findViewById(R.id.invite_ok).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(invite.isFinishing());

        code.setText(inviter.invite_code);
        invite.findViewById(R.id.invite_ok).performClick();
        await(() -> invite.isFinishing() && heard[0] == 1);
        assertEquals(inviter.invite_code, MineBackend.call(ApiUrls.MY_DATA_URL, MineBackend.me())
                .getAsJsonObject("data").get("p_invite_code").getAsString());
    }
}
