/*
 * Checks the withdraw record list: it is empty for a new user. After eleven refused 0.05
 * applications, the list is striped and paged, and its newest row opens a popup with the refusal
 * remark. The second test reads the newest record from /applyList first, so the expected status 3
 * and remark come from the server's reply.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiXianRecordActivityTest {

    @Test
    public void noRecordsShowTheEmptyView() {
        StubBackend.login();
        TiXianRecordActivity page = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        View empty = page.findViewById(R.id.empty);
        StubBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsAreStripedPageOnAndARefusalShowsItsReason() {
        String uid = StubBackend.login().uid;
        StubBackend.bindMobile(uid, "13800000002");
        // The stand-in refuses, with a remark, amounts it does not offer.
        for (int i = 0; i < 11; i++) StubBackend.post("/apply", "uid", uid, "type", 1, "money", "0.05");
        JsonObject newest = StubBackend.post("/applyList", "uid", uid, "pageNo", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("a refused record", 3, newest.get("statusNum").getAsInt());

        TiXianRecordActivity page = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycle);
        // Waits for both the data and at least two laid-out rows, since the stripe check reads
        // children 0 and 1.
        StubBackend.waitFor(() -> list.getAdapter().getItemCount() >= 10 && list.getChildCount() > 1);
        // Row 0 must be white and row 1 0xFFFBFBFB.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFFBFBFB, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // The state area of row 0, the newest and refused record, is tapped to open the reason
        // popup.
        StubBackend.tap(list, list.getChildAt(0).findViewById(R.id.record_state_ll));
        TextView reason = page.findViewById(R.id.yuanyin);
        assertTrue(reason.isShown());
        assertEquals(newest.get("remark").getAsString(), reason.getText().toString());

        // Scrolling to position 9, the last row of page one, must load page two and its single
        // record.
        list.scrollToPosition(9);
        StubBackend.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // Back while the page is finishing closes the reason popup; its fade ends without a crash.
        page.finish();
        // finish() comes before back so that the popup is closed while the activity is finishing;
        // idling 300 ms then runs its fade out.
        page.onBackPressed();
        StubBackend.idle(300);
    }
}
