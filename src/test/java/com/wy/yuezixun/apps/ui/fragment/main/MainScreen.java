package com.wy.yuezixun.apps.ui.fragment.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.stub.StubServer;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.callback.ResultCallback;
import http.HttpHelper;
import wy.prolib.refresh.pullui.PtrFrameLayout;

/**
 * The app's start for these tests: the backend stand-in on loopback, a new user logged in, and
 * MainActivity set up.
 */
final class MainScreen {
    static StubServer stub;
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

    static MainScreen start() throws IOException {
        if (stub == null) {
            stub = StubServer.start(0);
        }
        HttpHelper.baseUrl = stub.baseUrl();
        final String[] uid = new String[1];
        HttpHelper.post("http://server.example/login", new ResultCallback<CommonObjResp<LoginInfo>>() {
            @Override
            public void onResult(CommonObjResp<LoginInfo> resp) {
                uid[0] = resp.data.uid;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }, Collections.singletonMap("code", "code-" + System.nanoTime()), null, null);
        waitFor(() -> uid[0] != null);
        UserPrefs.getInstance().setUid(uid[0]).setLogin(true);
        return new MainScreen(uid[0]);
    }

    <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, with its clock, until done holds (HTTP replies come from other threads). */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            idle(20);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Counts the local broadcasts of this action from now on. */
    static int[] count(String action) {
        final int[] n = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                n[0]++;
            }
        }, new IntentFilter(action));
        return n;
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

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger tap on view, which sits inside the list. */
    static void tap(RecyclerView list, View view) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }
}
