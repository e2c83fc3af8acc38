/*
 * Checks ActivityHolder: the most recently added activity is both current and top, finishAllExcept
 * finishes the held activities of other classes and keeps those of the given class, and removing
 * the last remaining activity leaves no current one.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHolderTest {
    /**
     * A distinct subclass, so finishAllExcept can tell it apart from the two plain activities.
     */
    public static class KeptActivity extends Activity {
    }

    @Test
    public void currentIsLastAddedAndFinishAllExceptKeepsOnlyThatClass() {
        ActivityHolder holder = ActivityHolder.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity kept = Robolectric.buildActivity(KeptActivity.class).create().get();
        Activity last = Robolectric.buildActivity(Activity.class).create().get();
        holder.addActivity(first);
        holder.addActivity(kept);
        holder.addActivity(last);
        assertSame(last, holder.getCurrentActivity());
        assertSame(last, holder.getTopActivity());

        holder.finishAllExcept(KeptActivity.class);
        assertTrue(first.isFinishing() && last.isFinishing());
        assertFalse(kept.isFinishing());
        // The finished activities no longer count, so the kept one is current again.
        assertSame(kept, holder.getCurrentActivity());

        holder.removeActivity(kept);
        assertSame(null, holder.getCurrentActivity());
    }
}
