/*
 * Checks that CallMeActivity fills its three contact rows from the backend's /connectUs data. The
 * expected text comes from the same endpoint and is joined as label, colon and space, then value:
 * a qqtext of "A" with a qq of "1" must display "A: 1".
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallMeActivityTest {

    @Test
    public void showsTheContactPairs() {
        StubBackend.login();
        View root = Robolectric.buildActivity(CallMeActivity.class).setup().get().getWindow().getDecorView();
        JsonObject contact = StubBackend.post("/connectUs").getAsJsonObject("data");
        // The screen loads its data asynchronously; an empty call_qq means the reply has not
        // arrived yet.
        waitFor(() -> !text(root, R.id.call_qq).isEmpty());
        assertEquals(contact.get("qqtext").getAsString() + ": " + contact.get("qq").getAsString(), text(root, R.id.call_qq));
        assertEquals(contact.get("swqqtext").getAsString() + ": " + contact.get("swqq").getAsString(), text(root, R.id.call_swqq));
        assertEquals(contact.get("datetext").getAsString() + ": " + contact.get("date").getAsString(), text(root, R.id.call_date));
    }
}
