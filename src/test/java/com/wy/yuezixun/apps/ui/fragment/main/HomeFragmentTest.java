/*
 * Tests the Home tab of the main screen against StubBackend: the channel pager built from
 * /artCate, each channel's list with its banner row, pull-to-refresh, paging, the channel popup,
 * and the taps that start other screens. Each test starts a fresh MainScreen, takes its
 * HomeFragment and polls until the pager has an adapter. The private helpers then reach channels,
 * lists and pages through that adapter. A network failure is made by pointing HttpHelper.baseUrl
 * at an unreachable local port, and recovery by starting StubBackend again.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import static com.wy.yuezixun.apps.StubBackend.heard;
import static com.wy.yuezixun.apps.StubBackend.idle;
import static com.wy.yuezixun.apps.StubBackend.nextStarted;
import static com.wy.yuezixun.apps.StubBackend.settle;
import static com.wy.yuezixun.apps.StubBackend.tap;
import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static com.wy.yuezixun.apps.ui.fragment.main.MainScreen.refreshFrame;
import static com.wy.yuezixun.apps.ui.fragment.main.MainScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.adapter.BannerAdapter;
import com.wy.yuezixun.apps.adapter.HomeTabAdapter;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.CategoryType;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.ui.activity.CallMeActivity;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.GaojiaWebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.InviteActivity;
import com.wy.yuezixun.apps.ui.activity.SearchActivity;
import com.wy.yuezixun.apps.ui.activity.WebDetailActivity;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.widget.vp.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import http.HttpHelper;

/** The Home tab from the app's start: channels, lists, refresh, paging, taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainScreen app;
    private HomeFragment home;

    @Before
    public void start() {
        app = MainScreen.start();
        home = app.fragment(HomeFragment.class);
        // Channels come from a network reply, so set-up waits for the pager's adapter before any
        // test reads from it.
        waitFor(() -> tabs() != null);
    }

    private HomeTabAdapter tabs() {
        return (HomeTabAdapter) ((ViewPager) home.getView().findViewById(R.id.home_viewpager)).getAdapter();
    }

    private int currentChannel() {
        return ((ViewPager) home.getView().findViewById(R.id.home_viewpager)).getCurrentItem();
    }

    private TextView title(int i) {
        return MainScreen.title(home.getView().findViewById(R.id.indicator), i);
    }

    private RecyclerView list(int channel) {
        // Lists and pages are taken from the fragment the pager adapter holds for that channel, so
        // they can be reached only once set-up has seen the adapter.
        return MainScreen.list(tabs().getFragment(channel));
    }

    private View page(int channel, int id) {
        return tabs().getFragment(channel).getView().findViewById(id);
    }

    private static int size(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void channelTabsFromArtCateAndTheFirstPage() {
        // The seed gives three channels. The first page of channel 0 is one banner row of view
        // type 4 plus ten articles, and row 2 is of view type 2.
        assertEquals(3, tabs().getCount());
        assertEquals("Tech", title(2).getText().toString());
        RecyclerView list = list(0);
        assertEquals(1 + 10, size(list));
        assertEquals(4, list.getAdapter().getItemViewType(0));
        assertEquals("Android phones get a new update", text(row(list, 1), R.id.item_title));
        assertEquals(2, list.getAdapter().getItemViewType(2));
        title(2).performClick();
        assertEquals(2, currentChannel());
    }

    @Test
    public void pullDownPutsNewItemsOnTopWithTheTip() {
        RecyclerView list = list(0);
        // done grows by one with each act_art_data_refersh_ok broadcast, so its size counts
        // finished refreshes.
        List<Integer> done = heard("act_art_data_refersh_ok");
        refreshFrame(tabs().getFragment(0)).autoRefresh();
        // The expected 14 rows are the banner row, 2 new items put on top, one refresh-tip row and
        // the original 10.
        waitFor(() -> size(list) == 1 + 2 + 1 + 10);
        assertEquals("Gardening for beginners", text(row(list, 1), R.id.item_title));
        assertEquals("Why cats sleep so much", text(row(list, 2), R.id.item_title));
        assertEquals("阅资讯已为您更新2条资讯", text(tabs().getFragment(0).getView(), R.id.refresh_text));
        assertEquals(1, done.size());
        // The refresh row's button drops the row and refreshes again; page 3 has nothing new.
        tap(list, row(list, 3).findViewById(R.id.refresh_read));
        waitFor(() -> done.size() == 2
                && text(tabs().getFragment(0).getView(), R.id.refresh_text).equals("阅资讯已为您更新0条资讯"));
        // The second refresh removed the tip row and added nothing, leaving 1 + 2 + 10 = 13.
        assertEquals(1 + 2 + 10, size(list));
    }

    @Test
    public void failedRefreshAsksForTheSamePageAgain() {
        RecyclerView list = list(0);
        List<Integer> done = heard("act_art_data_refersh_ok");
        // Nothing listens on loopback port 1, so the refresh fails but still sends its done
        // broadcast, and the list keeps its 11 rows.
        HttpHelper.baseUrl = "http://127.0.0.1:1";
        refreshFrame(tabs().getFragment(0)).autoRefresh();
        waitFor(() -> done.size() == 1);
        assertEquals(11, size(list));
        StubBackend.start();
        idle(1500);
        refreshFrame(tabs().getFragment(0)).autoRefresh();
        // The retry must ask for the same page that failed, so it brings the same 2 new items plus
        // a tip row: 11 + 3 = 14.
        waitFor(() -> size(list) == 14);
    }

    @Test
    public void loadMoreAppendsUntilTheChannelEnds() {
        RecyclerView list = list(0);
        // Reaching row 10, the last article of the first page, triggers load more; page two adds 2
        // rows, so 11 becomes 13.
        row(list, 10);
        waitFor(() -> size(list) == 13);
        assertEquals("Why cats sleep so much", text(row(list, 12), R.id.item_title));
        // A further second of idling adds no rows, which shows the channel has ended.
        idle(1000);
        assertEquals(13, size(list));
        // a channel two pages away, then back: the rows are still there
        scrollTo(2);
        scrollTo(0);
        assertEquals(13, size(list(0)));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainByTheNextDragAtTheEnd() {
        RecyclerView list = list(0);
        HttpHelper.baseUrl = "http://127.0.0.1:1";
        // The load-more request goes to the dead port and fails; settling lets the list come to
        // rest at its end before StubBackend comes back.
        row(list, 10);
        idle(300);
        settle();
        StubBackend.start();
        // Only a new drag at the end of the list asks for the failed page again, which brings the
        // size to 13.
        MainScreen.dragUp(list);
        waitFor(() -> size(list) == 13);
    }

    /** Taps a channel's title and runs the pager's scroll to its end, as the frames would. */
    private void scrollTo(int channel) {
        title(channel).performClick();
        ViewPager pager = home.getView().findViewById(R.id.home_viewpager);
        idle(1000);
        // Calling computeScroll twice runs the pager's scroll to its end, in place of the frames
        // that would drive it on a device.
        pager.computeScroll();
        pager.computeScroll();
        settle();
    }

    @Test
    public void anEmptyChannelShowsTheEmptyImage() {
        // A channel that has no articles in the stand-in's seed, as /artCate would list it.
        CategoryType empty = new CategoryType();
        empty.typeId = "99";
        empty.typeName = "Empty";
        // The test then reads channel 0 as this added channel.
        home.showExtraItems(Collections.singletonList(empty));
        // The channel's page view may not exist yet, so the poll checks for it before reading the
        // empty image.
        waitFor(() -> tabs().getFragment(0).getView() != null && page(0, R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, size((RecyclerView) page(0, R.id.list_recycler)));
    }

    @Test
    public void articleTapOpensTheDetailAndTheHighPriceChannelGaojia() {
        RecyclerView list = list(0);
        // Row 1 is the first article, since row 0 is the banner; an ordinary channel opens
        // WebDetailActivity with the Article in detail_bean.
        tap(list, row(list, 1));
        Intent detail = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Article) detail.getSerializableExtra("detail_bean")).artID);
        title(1).performClick();
        RecyclerView high = list(1);
        // In channel 1 the first article sits at row 0 and opens GaojiaWebDetailActivity, again
        // with the Article in detail_bean.
        tap(high, row(high, 0));
        Intent gaojia = nextStarted();
        assertEquals(GaojiaWebDetailActivity.class.getName(), gaojia.getComponent().getClassName());
        assertEquals("201", ((Article) gaojia.getSerializableExtra("detail_bean")).artID);
    }

    @Test
    public void bannerLoopsOnlyWhileItsChannelIsVisible() {
        RecyclerView list = list(0);
        LoopViewPager banner = row(list, 0).findViewById(R.id.item_content_banner);
        int first = banner.getCurrentItem();
        // While its channel is shown, the banner moves on by itself within 3.1 s.
        idle(3100);
        assertNotEquals(first, banner.getCurrentItem());
        title(1).performClick();
        idle(500);
        // The row is looked up again after the channel switch, because the list may have rebound
        // its views.
        banner = row(list, 0).findViewById(R.id.item_content_banner);
        int hidden = banner.getCurrentItem();
        // With channel 1 shown, the banner must not move for 6.5 s.
        idle(6500);
        assertEquals(hidden, banner.getCurrentItem());
    }

    @Test
    public void bannerTapsRouteByEntry() {
        LoopViewPager banner = row(list(0), 0).findViewById(R.id.item_content_banner);
        // Automatic looping is turned off so that pages change only when tapBanner sets them.
        banner.setLooperPic(false);
        tapBanner(banner, 1);
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapBanner(banner, 2);
        assertEquals(CallMeActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapBanner(banner, 3);
        Intent web = nextStarted();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Entries with a link get &fid=1&os=android&uid=<uid> appended after the query already in
        // the link.
        assertEquals(StubBackend.base() + "/web/index.html?page=tasks&fid=1&os=android&uid=" + app.uid,
                web.getStringExtra("web_loadurl"));
        assertEquals("Tasks", web.getStringExtra("web_title"));
        tapBanner(banner, 0);
        // Page 0 is the sign-in entry; its SignDialog shows up only after the looper runs, so the
        // test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
    }

    @Test
    public void bannerLinkWithAQueryTakesItsParametersAfterAnAmpersand() {
        IncomeInfo.MenuEntry entry = new IncomeInfo.MenuEntry();
        entry.type = 1;
        entry.url = StubBackend.base() + "/web/index.html?page=tasks";
        // Builds a single banner page directly from a type 1 entry, outside the Home list, to test
        // link building on its own.
        View page = (View) new BannerAdapter(Collections.singletonList(entry)).instantiateItem(new FrameLayout(app.activity), 0);
        page.findViewById(R.id.item_banner).performClick();
        assertEquals(entry.url + "&fid=1&os=android&uid=" + app.uid, nextStarted().getStringExtra("web_loadurl"));
    }

    private static void tapBanner(LoopViewPager banner, int page) {
        // Setting the page without smooth scrolling moves it at once, and the short idle lets
        // layout place the children.
        banner.setCurrentItem(page, false);
        idle(50);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // clicking it routes that entry.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    @Test
    public void channelPopupPicksAChannel() {
        ImageView arrow = home.getView().findViewById(R.id.channel_choose);
        arrow.performClick();
        // Icons are compared by constant state, which drawables loaded from the same resource
        // share. Opening the popup shows the up arrow, and picking a channel brings back the down
        // arrow.
        assertSame(drawable(R.drawable.icon_home_choose_up), arrow.getDrawable().getConstantState());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.channel_gv);
        assertEquals("Tech", text(grid.getAdapter().getView(2, null, grid), R.id.channels));
        // Position 2 with id 2 picks the third channel, Tech, which moves the pager and closes the
        // popup.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, currentChannel());
        assertFalse(popup.isShowing());
        assertSame(drawable(R.drawable.icon_home_choose_down), arrow.getDrawable().getConstantState());
    }

    private static Drawable.ConstantState drawable(int id) {
        return RuntimeEnvironment.getApplication().getDrawable(id).getConstantState();
    }

    @Test
    public void searchIconOpensSearch() {
        home.getView().findViewById(R.id.home_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bottomRightAdFromAllAppOpensItsLink() {
        View ad = home.getView().findViewById(R.id.home_ad_pos);
        // The ad view becomes visible after the /allApp data has arrived, so the test waits for it
        // before clicking.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        Intent web = nextStarted();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StubBackend.base() + "/web/index.html?page=ad&", web.getStringExtra("web_loadurl"));
    }
}
