/*
 * Checks under Robolectric that autoRefresh on PtrClassicFrameLayout starts one refresh through
 * the PtrHandler, ignores further calls while a refresh is running, and can start again once
 * refreshComplete has played out. The frame is built in code, but it is given its content child
 * and an onFinishInflate call as a layout file would give them.
 */
package wy.prolib.refresh.pullui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

    @Test
    public void autoRefreshBeginsOnceUntilRefreshComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View content = new View(activity);
        // as inflated from a layout: the header, then the one content child
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity) {
            {
                addView(content);
                // Calling onFinishInflate by hand stands in for the inflater, which calls it after
                // adding children; the content child must already be added when it runs.
                onFinishInflate();
            }
        };
        frame.setLastUpdateTimeRelateObject(this);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();

        final List<PtrFrameLayout> begun = new ArrayList<>();
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(f, c, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                begun.add(f);
            }
        });

        frame.autoRefresh();
        // the header scrolls in frame by frame, not in one pass of the looper
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.getHeaderHeight() > 0);
        assertEquals(1, begun.size());
        assertSame(frame, begun.get(0));
        frame.autoRefresh();
        assertEquals("already refreshing", 1, begun.size());

        frame.refreshComplete();
        // The header scrolls back on the looper's clock, so advancing that clock by 3 seconds lets
        // the close finish before autoRefresh is tried again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        frame.autoRefresh();
        assertEquals(2, begun.size());
    }
}
