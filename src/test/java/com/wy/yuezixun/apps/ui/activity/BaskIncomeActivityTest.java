/*
 * Checks that BaskIncomeActivity, started with a money amount and an erweima link, shares its
 * income picture over WeChat and reports the share to the backend. The reports() helper reads the
 * /goBaskIncome count for the logged-in uid. The test compares that count before and after the
 * share flow, so it does not depend on the starting value.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.widget.CustomToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaskIncomeActivityTest {

    private int reports() {
        return StubBackend.post("/goBaskIncome", "uid", UserPrefs.getInstance().getUid())
                .getAsJsonObject("data").get("count").getAsInt();
    }

    @Test
    public void sharesTheIncomePictureAndReportsIt() {
        StubBackend.login();
        int before = reports();
        Intent start = new Intent(BaseApp.getInstance(), BaskIncomeActivity.class)
                .putExtra("money", "1.50").putExtra("erweima", "http://127.0.0.1/invite");
        BaskIncomeActivity bask = Robolectric.buildActivity(BaskIncomeActivity.class, start).setup().get();
        // The share needs the picture laid out, so the test waits until bask_iv has a non-zero
        // width.
        StubBackend.waitFor(() -> bask.findViewById(R.id.bask_iv).getWidth() > 0);
        ((CustomToolbar) bask.findViewById(R.id.toolbar)).rightView.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wx_ll).performClick();
        assertFalse(share.isShowing());
        assertNotNull(StubBackend.nextStarted()); // the share screen
        // settle() lets pending requests finish. The share flow must then have raised the count by
        // exactly two from the value read before it.
        StubBackend.settle();
        assertEquals(before + 2, reports());
    }
}
