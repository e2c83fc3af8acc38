/*
 * Checks the ranking screen after a restarted StubBackend, one login and three more users, two
 * registered with the logged-in user's invite code and one with none. The first pager page must
 * list all four rows. The top row shows a medal image, the user's nickname and 2 apprentices; the
 * fourth row shows a plain rank number. Switching to the second tab must list four rows and fill
 * the user's own row from the mydata of /rank with type "all".
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.adapter.RankingPagerAdapter;
import com.wy.yuezixun.apps.settings.UserPrefs;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    private static RecyclerView list(ViewPager pager, int page) {
        // Goes through the adapter's fragment for that page and its view, so it throws a
        // NullPointerException if that fragment has not been created or has no view yet.
        return ((RankingPagerAdapter) pager.getAdapter()).getFragment(page).getView().findViewById(R.id.recycle);
    }

    @Test
    public void weekAndAllTabsRankWithMedalsAndTheUsersOwnRow() {
        // Starting from an empty user set makes the expected count of exactly four rows hold.
        StubBackend.restart(); // the ranking counts every user on the stand-in
        String uid = StubBackend.login().uid;
        // The two users created with this user's invite code are why the first row shows this user
        // with tudinum "2".
        StubBackend.user(UserPrefs.getInstance().getInviteCode());
        StubBackend.user(UserPrefs.getInstance().getInviteCode());
        StubBackend.user("");
        JsonObject mine = StubBackend.post("/rank", "uid", uid, "type", "all").getAsJsonObject("data").getAsJsonObject("mydata");

        RankingActivity page = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.vp);
        // Four rows: the logged-in user plus the three created above.
        StubBackend.waitFor(() -> list(pager, 0).getChildCount() == 4);
        View first = list(pager, 0).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_ranking_pmiv).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.item_ranking_pm).getVisibility());
        assertEquals(UserPrefs.getInstance().getNickname(), text(first, R.id.item_ranking_nick));
        assertEquals("2", text(first, R.id.item_ranking_tudinum));
        View fourth = list(pager, 0).getChildAt(3);
        assertEquals(View.GONE, fourth.findViewById(R.id.item_ranking_pmiv).getVisibility());
        assertEquals("4", text(fourth, R.id.item_ranking_pm));

        MagicIndicator tabs = page.findViewById(R.id.magic);
        ((CommonNavigator) tabs.getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        StubBackend.waitFor(() -> list(pager, 1).getChildCount() == 4);
        assertEquals(UserPrefs.getInstance().getNickname(), text(page.getWindow().getDecorView(), R.id.self_nick));
        assertEquals(mine.get("apprenticeNum").getAsString(), text(page.getWindow().getDecorView(), R.id.self_tudi_num));
        assertEquals(mine.get("total_money").getAsString(), text(page.getWindow().getDecorView(), R.id.self_money));
    }
}
