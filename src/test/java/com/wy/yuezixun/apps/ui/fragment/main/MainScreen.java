package com.wy.yuezixun.apps.ui.fragment.main;

import static com.wy.yuezixun.apps.StubBackend.idle;
import static com.wy.yuezixun.apps.StubBackend.nextStarted;
import static com.wy.yuezixun.apps.StubBackend.waitFor;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.robolectric.Robolectric;

import wy.prolib.refresh.pullui.PtrFrameLayout;

/**
 * The app's start for the Home and Video tests: a new user logged in on the backend stand-in, and
 * MainActivity set up.
 */
final class MainScreen {
    final MainActivity activity;
    final String uid;

    private MainScreen(String uid) {
        this.uid = uid;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        while (nextStarted() != null) {
            // drop what the start itself opened
        }
    }

    static MainScreen start() {
        return new MainScreen(StubBackend.login().uid);
    }

    <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Title i of a channel strip (MagicIndicator holding a CommonNavigator). */
    static TextView title(View indicator, int i) {
        return (TextView) ((CommonNavigator) ((ViewGroup) indicator).getChildAt(0)).getTitleContainer().getChildAt(i);
    }

    /** The list of a channel page, once its first page shows. */
    static RecyclerView list(final Fragment page) {
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.list_recycler)).getChildCount() > 0);
        return page.getView().findViewById(R.id.list_recycler);
    }

    /**
     * The pull-down frame of a channel page. Its header moves in no time here: ultra-ptr's scroller
     * re-posts itself until its duration has passed, which under Robolectric's frozen clock takes
     * minutes.
     */
    static PtrFrameLayout refreshFrame(Fragment page) {
        PtrFrameLayout frame = page.getView().findViewById(R.id.refresh);
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        return frame;
    }

    /** A finger drag up the list, as at its end to ask for more. */
    static void dragUp(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
