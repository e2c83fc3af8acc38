/*
 * Robolectric tests of MainActivity and the base activity classes, with a logged-in user set up by
 * StubBackend.login() before each test. The tests drive screens through clicks, local broadcasts
 * and back presses. They then advance the main looper so posted and delayed work runs, and check
 * the tab pager, the bottom bar views, toasts and the chain of startup dialogs. Tests that depend
 * on server replies wait with StubBackend.waitFor for a visible result. Two small BaseActivity and
 * BaseToolbarActivity subclasses are defined inline to check broadcast registration and view
 * setup.
 */
package com.wy.yuezixun.apps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.bean.config.NewUserShowMoney;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.ui.dialogs.NewUserRewardDialog;
import com.wy.yuezixun.apps.ui.dialogs.NoticeDialog;
import com.wy.yuezixun.apps.ui.dialogs.SystemNotifyDialog;
import com.wy.yuezixun.apps.ui.dialogs.UpdateDialog;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.widget.BottomBar;
import com.wy.yuezixun.apps.widget.NoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import http.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubBackend.login();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper for 500 ms after each click, so work the click posted, such as
        // showing the next dialog, happens before the next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int iconOf(MainActivity main, int id) {
        // Reads the resource id the drawable was created from through its Robolectric shadow, so
        // icons are compared by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchByTapAndByBroadcast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoViewPager pager = main.findViewById(R.id.main_vp);
        // The default channel has four pages; the hidden channel test below expects three.
        assertEquals(4, pager.getAdapter().getCount());
        click(main.findViewById(R.id.bottom_two_rl));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.bottom_two_rb_tv)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.bottom_one_rb_tv)).isChecked());
        // Tapping the radio button itself, not its row, also switches tabs; this fifth button
        // selects page 3.
        click(main.findViewById(R.id.bottom_five_rb_tv));
        assertEquals(3, pager.getCurrentItem());
        // The broadcast "act_chanel_bottom_index" with extra "index" selects that page directly;
        // idle() delivers it.
        BroadcastHelper.sendIntent(main, new Intent("act_chanel_bottom_index").putExtra("index", 2));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void retappingHomeSpinsItsIconUntilArticlesAreRefreshed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper is not run after this tap, so the spinning icon is checked before any posted
        // work can run.
        main.findViewById(R.id.bottom_one_rl).performClick();
        assertEquals(R.drawable.tab_nnn_refresh, iconOf(main, R.id.bottom_one_rb_img));
        // The refresh-done action brings back the normal home icon.
        BroadcastHelper.sendAction(main, "act_art_data_refersh_ok");
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.tabone, iconOf(main, R.id.bottom_one_rb_img));
    }

    @Test
    public void hideChannelHasNoDiscipleTab() {
        // The UMENG_CHANNEL meta-data is changed before the activity is built, so the channel
        // applies during setup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "yuezixun_hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoViewPager pager = main.findViewById(R.id.main_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_four_rl).getVisibility());
        BroadcastHelper.sendIntent(main, new Intent("act_chanel_bottom_index").putExtra("index", 2));
        shadowOf(getMainLooper()).idle();
        // The same index-2 request that selects page 2 in the default channel leaves the pager on
        // page 0 here.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the toast; the second one, right after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void configShowsActiveButtonAdAndStartupDialogsInOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the config reply makes the root layout visible.
        StubBackend.waitFor(() -> main.findViewById(R.id.activity_root_ll).getVisibility() == View.VISIBLE);
        assertTrue(WechatSp.with(app).getString("wechat_share_config", "").contains("wx_group_key"));
        // Gives the ad image 300 ms to be saved to prefs and shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(PrefsUtils.getInstance(app).getString("ad_pos_img", "").isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_ad_pos).getVisibility());

        // Dialogs appear one at a time, each closed by its own button before the next shows, in
        // the order update, notice, new user reward, system notify.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        click(dialog.findViewById(R.id.btn_noupdate));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog);
        click(dialog.findViewById(R.id.d_close));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewUserRewardDialog);
        click(dialog.findViewById(R.id.dismiss));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SystemNotifyDialog);
        assertEquals("阅资讯通知", ((TextView) dialog.findViewById(R.id.notify_title)).getText().toString());
        assertEquals("Stand-in notice", ((TextView) dialog.findViewById(R.id.notify_content)).getText().toString());
    }

    @Test
    public void noStartupDialogWhenConfigHasNothingToShow() {
        // Points HttpHelper at a port where nothing listens, so the activity's own request brings
        // no data and showData below is the only input.
        HttpHelper.baseUrl = "http://127.0.0.1:1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUpdateInfo info = new AppUpdateInfo();
        // The installed version, is_download true and an empty NewUserShowMoney make up the config
        // the test name calls nothing to show, so no dialog may open even after 2 s.
        info.new_version = ChannelUtils.getVersionName(main);
        info.is_download = true;
        info.new_user_show_money = new NewUserShowMoney();
        main.showData(info);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A screen on the base classes that notes each local broadcast it hears. */
    public static class Listening extends BaseActivity {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onActionReceived(Intent intent, String action) {
            heard.add(action);
        }
    }

    @Test
    public void aScreenHearsEachActionOnceHoweverItRegisteredIt() {
        Listening screen = Robolectric.buildActivity(Listening.class).setup().get();
        // Two registerActions calls plus one addActions: each action must be heard exactly once
        // and in send order, so a later registration must neither drop an earlier action nor
        // deliver it twice.
        screen.registerActions("act_one");
        screen.registerActions("act_two");
        screen.addActions("act_three");
        for (String action : new String[]{"act_one", "act_two", "act_three"}) BroadcastHelper.sendAction(screen, action);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("act_one", "act_two", "act_three"), screen.heard);
    }

    /** A toolbar screen that supplies its own content view instead of a layout id. */
    public static class OwnContent extends BaseToolbarActivity {
        boolean viewsReady;

        @Override
        public void initViews() {
            // viewsReady shows that initViews ran during setup.
            viewsReady = true;
        }
    }

    @Test
    public void aToolbarScreenWithItsOwnContentViewStillSetsItselfUp() {
        assertTrue(Robolectric.buildActivity(OwnContent.class).setup().get().viewsReady);
    }

    @Test
    public void aDetachedBottomBarStillTakesTabRequests() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBar bar = main.findViewById(R.id.bottom_bar);
        ((ViewGroup) bar.getParent()).removeView(bar);
        for (int i = 0; i < 2; i++) { // a move to Video, then a re-selection that refreshes it
            BroadcastHelper.sendIntent(main, new Intent("act_chanel_bottom_index").putExtra("index", 1));
            shadowOf(getMainLooper()).idle();
        }
        // After both broadcasts the pager is still on page 1.
        assertEquals(1, ((NoViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }
}
