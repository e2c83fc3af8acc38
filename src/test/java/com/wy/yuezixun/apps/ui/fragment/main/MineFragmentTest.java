/*
 * Drives MineFragment, the account tab, against the stub backend under Robolectric. Each test
 * starts from openMineTab, which logs a fresh user in, hosts the fragment in a bare activity and
 * waits until the menu list is fully laid out. The tests then compare what the tab shows with the
 * backend's /center reply, fire the broadcasts that make the tab reload, and click the grid cells
 * and menu rows to check which screen each opens. The fields user, root and list are set once per
 * test by openMineTab and read by the helpers and assertions.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import static com.wy.yuezixun.apps.StubBackend.post;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.adapter.MineMenuAdapter;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.activity.BaskIncomeActivity;
import com.wy.yuezixun.apps.ui.activity.BindPhoneActivity;
import com.wy.yuezixun.apps.ui.activity.CallMeActivity;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.IncomeDetailsActivity;
import com.wy.yuezixun.apps.ui.activity.InviteActivity;
import com.wy.yuezixun.apps.ui.activity.MyDataActivity;
import com.wy.yuezixun.apps.ui.activity.QrCodeActivity;
import com.wy.yuezixun.apps.ui.activity.RankingActivity;
import com.wy.yuezixun.apps.ui.activity.SearchActivity;
import com.wy.yuezixun.apps.ui.activity.SetAcitivity;
import com.wy.yuezixun.apps.ui.activity.TiXianActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianRecordActivity;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.video.item.SingleAdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wy.prolib.widget.IGridView;

/**
 * The screen qualifier matters beyond layout: openMineTab waits for every adapter item to have a
 * child view, and menuEntriesOpenTheirScreens walks those children, so a shorter screen would
 * leave rows unchecked or stall the wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // tall enough to lay out every menu row
public class MineFragmentTest {
    /** Holds the Mine tab as MainActivity's pager does. */
    public static class Host extends BaseActivity {
    }

    /**
     * The logged-in backend user; its uid goes with every post, and its nickname and invite code
     * are compared with the header.
     */
    private LoginInfo user;
    /**
     * The fragment's view, used as the root for every findViewById lookup in the tests.
     */
    private View root;
    private RecyclerView list;

    @Before
    public void openMineTab() {
        user = StubBackend.login();
        // Host adds nothing to BaseActivity, so the fragment runs without MainActivity's pager
        // around it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MineFragment fragment = MineFragment.newInstance(null);
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        list = root.findViewById(R.id.mine_recycle);
        // More than two items means the menu from /center has arrived; a child count equal to the
        // item count means every item was laid out, so later loops over the children see them all.
        waitFor(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() == list.getAdapter().getItemCount());
    }

    private String text(int id) {
        return StubBackend.text(root, id);
    }

    private String balance() {
        // Asks the backend anew on each call, so the value reflects the sign-in or invite posted
        // just before it.
        return post("/center", "uid", user.uid).getAsJsonObject("data").get("remain_money").getAsString();
    }

    @Test
    public void showsIncomeGridBannerRowsAndReloadsOnBothBroadcasts() {
        JsonObject center = post("/center", "uid", user.uid).getAsJsonObject("data");
        assertEquals(center.get("income_money").getAsString(), text(R.id.today_money));
        assertEquals(center.get("remain_money").getAsString(), text(R.id.current_monery));
        assertEquals(text(R.id.current_monery), UserPrefs.getInstance().getTotalMoney());
        int grid = 0, rows = 0;
        for (JsonElement e : center.getAsJsonArray("menu")) {
            if (e.getAsJsonObject().get("list").getAsInt() == 1) grid++;
            if (e.getAsJsonObject().get("list").getAsInt() == 2) rows++;
        }
        // The grid is padded to whole rows of four: with 5 entries whose list is 1, (5 + 3) / 4 *
        // 4 = 8 cells.
        assertEquals((grid + 3) / 4 * 4, ((IGridView) root.findViewById(R.id.mine_gv)).getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.bgaBanner).getVisibility());
        // With 5 entries whose list is 2, that gives 1 + 2 + 5 + 1 = 9 items.
        int items = 1 + 2 + rows + 1; // header, grid, banner, rows, footer
        assertEquals(items, list.getAdapter().getItemCount());

        // Signing in on the backend raises the balance, but the tab shows it only after the
        // sign-in broadcast makes it reload.
        post("/signIn", "uid", user.uid);
        String signed = balance();
        BroadcastHelper.sendAction(BaseApp.getInstance(), "act_click_sign_in_update_money");
        // The expected value was read before the broadcast, so the poll waits for the header to
        // catch up to a fixed number.
        waitFor(() -> signed.equals(text(R.id.current_monery)));

        // Another backend user redeems this user's invite code, which changes this user's balance;
        // the invite broadcast must trigger the second reload.
        post("/goInvite", "uid", StubBackend.user("").uid, "invite_code", user.invite_code);
        String invited = balance();
        BroadcastHelper.sendAction(BaseApp.getInstance(), "act_update_invite_code");
        waitFor(() -> invited.equals(text(R.id.current_monery)));
        // The list was rebuilt twice, not added to.
        waitFor(() -> list.getChildCount() == items);
        assertEquals(items, list.getAdapter().getItemCount());
    }

    @Test
    public void headerShowsNicknameAndInviteCodeAndLongPressCopiesTheCode() {
        assertEquals(user.nickname, text(R.id.headNickName));
        TextView code = root.findViewById(R.id.head_uid);
        assertEquals("邀请码:" + user.invite_code, code.getText().toString());
        // A long press copies only the code, without the prefix shown on screen, and shows the
        // confirmation toast.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.invite_code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        // Maps a menu entry's url field to the screen it must start; entries whose url is missing
        // here are still clicked but count 0.
        Map<String, Class<?>> routes = new HashMap<>();
        routes.put("tixian", TiXianActivity.class);
        routes.put("tixianRecord", TiXianRecordActivity.class);
        routes.put("incomeDetail", IncomeDetailsActivity.class);
        routes.put("ranking", RankingActivity.class);
        routes.put("inviteCode", InviteActivity.class);
        routes.put("qrcode", QrCodeActivity.class);
        routes.put("baskIncome", BaskIncomeActivity.class);
        routes.put("artSearch", SearchActivity.class);
        routes.put("information", MyDataActivity.class);
        routes.put("bindPhone", BindPhoneActivity.class);
        routes.put("contactUs", CallMeActivity.class);
        routes.put("setting", SetAcitivity.class);
        // Recording of the bottom-tab broadcast starts before any click, so a tab switch caused by
        // an entry is caught.
        List<Integer> tabs = StubBackend.heard("act_chanel_bottom_index");
        // Waits for the tab's own load to store the qrcode preference before anything is clicked.
        waitFor(() -> !PrefsUtils.getPreferences(BaseApp.getInstance()).getString("qrcode", "").isEmpty());
        ShadowApplication app = shadowOf(BaseApp.getInstance());
        int checked = 0;

        IGridView grid = root.findViewById(R.id.mine_gv);
        for (int i = 0; i < grid.getCount(); i++) {
            // Each click starts at most one screen, and getNextStartedActivity takes it off the
            // queue, so the next entry is checked against its own start.
            grid.performItemClick(grid.getChildAt(i), i, i);
            checked += check(routes, (IncomeInfo.MenuEntry) grid.getItemAtPosition(i), app.getNextStartedActivity());
        }
        MineMenuAdapter adapter = (MineMenuAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Adapter positions include the header layouts; subtracting their count gives the
            // index into the adapter's data.
            Object item = adapter.getItem(list.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount());
            // Only SingleAdItem rows carry a menu entry; header, grid, banner and footer rows are
            // skipped.
            if (item instanceof SingleAdItem) {
                row.performClick();
                checked += check(routes, ((SingleAdItem) item).getEntry(), app.getNextStartedActivity());
            }
        }
        // The twelve routes mapped above plus one web-page entry of type 1 make 13.
        assertEquals(routes.size() + 1, checked);
        // Besides starting screens, the clicks must have shown a SignDialog and made the last
        // bottom-tab broadcast select tab 1.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog
                && !tabs.isEmpty() && tabs.get(tabs.size() - 1) == 1);
    }

    /** 1 when the entry has a known route and the started intent follows it. */
    private int check(Map<String, Class<?>> routes, IncomeInfo.MenuEntry entry, Intent started) {
        // Type 1 entries open a web page whatever their url: the query is appended to entry.url as
        // it stands, so url "p?" with uid 9 gives "p?fid=1&os=android&uid=9".
        if (entry.type == 1) {
            assertEquals(DoWebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(entry.url + "fid=1&os=android&uid=" + user.uid, started.getStringExtra("web_loadurl"));
            return 1;
        }
        // Returning before started is read lets entries that start nothing pass with a null
        // intent.
        if (!routes.containsKey(entry.url)) return 0;
        // The url is the assertion message, so a failure names the menu entry.
        assertEquals(entry.url, routes.get(entry.url).getName(), started.getComponent().getClassName());
        // baskIncome must also carry the stored total money as its money extra.
        if (entry.url.equals("baskIncome")) {
            assertEquals(UserPrefs.getInstance().getTotalMoney(), started.getStringExtra("money"));
            // the wallet's QR link, which the tab's own load kept
            assertEquals(post("/incomeList", "uid", user.uid).getAsJsonObject("data").getAsJsonObject("userInfo").get("erweima").getAsString(),
                    started.getStringExtra("erweima"));
        }
        return 1;
    }
}
