/*
 * Exercises the share sheet and its waiting spinner over a bare Robolectric activity. The share
 * tests pass a listener that records each chosen channel tag in picked, then click target views
 * and compare the tags or visibilities. The boolean constructor argument decides whether the QQ
 * and Qzone targets appear. The spinner test digs the progress view out of the shown dialog's view
 * tree and counts how often its indeterminate mode starts.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.wy.yuezixun.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * JUnit 4 builds a new instance of the test class for each test method, so every test gets its
     * own host activity and an empty picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    @Test
    public void eachTargetPassesItsChannelAndDismissCloses() {
        ShareDialog dialog = new ShareDialog(activity, true, (d, tag) -> picked.add(tag));
        dialog.show();
        // The expected tags line up one to one with this click order, so reordering the ids means
        // reordering the expected list.
        for (int id : new int[]{R.id.share_pyq_ll, R.id.share_wx_ll, R.id.share_qq_ll, R.id.share_qzone_ll}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals(List.of("weixintmline", "weixin", "qq", "qzone"), picked);
        // Picking targets leaves the dialog open; only the dismiss view closes it here.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dismiss).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutExtraShareOnlyWeChatTargetsShow() {
        // Passing false hides the QQ and Qzone rows and leaves the two WeChat rows visible.
        ShareDialog dialog = new ShareDialog(activity, false, (d, tag) -> picked.add(tag));
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_pyq_ll).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_wx_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qq_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qzone_ll).getVisibility());
    }

    /** ProgressDialog2 is the waiting dialog shown while a share is away; its spinner restarts its turns. */
    @Test
    public void waitingSpinnerRestartsOnAModeSwitchAndWhenShownAgain() {
        ShadowChoreographer.setPaused(true); // or the spinner animates for ever
        ProgressDialog2 waiting = ProgressDialog2.create(activity).setMessage("").show();
        // Advances the main looper 20 ms so that work posted by show() has run before the view
        // tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Walks from content to its first child and then that child's first child, reaching the
        // box whose first child is the spinner; a change to the dialog layout breaks this path.
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ProgressDialog2.CircleProgressView spinner = (ProgressDialog2.CircleProgressView) box.getChildAt(0);
        List<Boolean> starts = new ArrayList<>();
        spinner.addListener(new ProgressDialog2.ProgressListener() {
            public void onProgressChanged(float progress) {}
            public void onProgressFinished(float progress) {}
            public void onIndeterminateChanged(boolean indeterminate) {}
            public void onIndeterminateStarted() { starts.add(true); }
        });
        // Turning indeterminate mode off and on again fires onIndeterminateStarted once, so starts
        // holds one entry.
        spinner.setIndeterminate(false);
        spinner.setIndeterminate(true);
        assertEquals(1, starts.size());
        // Back press closes the dialog; showing the same ProgressDialog2 again and idling must
        // fire a second start, for two in all.
        dialog.onBackPressed();
        waiting.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(2, starts.size());
    }
}
