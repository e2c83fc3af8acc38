package com.wy.yuezixun.apps.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.wy.yuezixun.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    @Test
    public void eachTargetPassesItsChannelAndDismissCloses() {
        ShareDialog dialog = new ShareDialog(activity, true, (d, tag) -> picked.add(tag));
        dialog.show();
        for (int id : new int[]{R.id.share_pyq_ll, R.id.share_wx_ll, R.id.share_qq_ll, R.id.share_qzone_ll}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals(List.of("weixintmline", "weixin", "qq", "qzone"), picked);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dismiss).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutExtraShareOnlyWeChatTargetsShow() {
        ShareDialog dialog = new ShareDialog(activity, false, (d, tag) -> picked.add(tag));
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_pyq_ll).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_wx_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qq_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qzone_ll).getVisibility());
    }
}
