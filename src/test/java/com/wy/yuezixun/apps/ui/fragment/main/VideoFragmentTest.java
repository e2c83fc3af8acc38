/*
 * Tests the Video tab as it appears after MainActivity starts with a logged-in stub user. start
 * finds the VideoFragment and waits for its pager adapter, which is set only once the channels
 * have loaded; tabs() then hands out the channel pages. MainScreen helpers wait for a page's list,
 * scroll rows into view, drag and refresh, while StubBackend helpers record broadcasts and started
 * screens. The expected titles and counts are the stub backend's video data: two channels, with
 * three videos in the first.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import static com.wy.yuezixun.apps.StubBackend.heard;
import static com.wy.yuezixun.apps.StubBackend.idle;
import static com.wy.yuezixun.apps.StubBackend.nextStarted;
import static com.wy.yuezixun.apps.StubBackend.settle;
import static com.wy.yuezixun.apps.StubBackend.tap;
import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static com.wy.yuezixun.apps.ui.fragment.main.MainScreen.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.adapter.VideoPagerAdapter;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.ui.activity.WebVideoDetailActivity;
import com.wy.yuezixun.apps.ui.fragment.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import http.HttpHelper;

/** The Video tab from the app's start: channels, the list, refresh, paging, a tap. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private VideoFragment video;

    @Before
    public void start() {
        video = MainScreen.start().fragment(VideoFragment.class);
        // A null adapter means the channel request has not been answered yet.
        waitFor(() -> tabs() != null);
    }

    private VideoPagerAdapter tabs() {
        return (VideoPagerAdapter) ((ViewPager) video.getView().findViewById(R.id.video_viewpager)).getAdapter();
    }

    @Test
    public void channelTabsFromVideoCateFirstPageAndTapOpensTheVideo() {
        assertEquals(2, tabs().getCount());
        assertEquals("Music", MainScreen.title(video.getView().findViewById(R.id.video_indicator), 1).getText().toString());
        RecyclerView list = MainScreen.list(tabs().getFragment(0));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Dog meets a mirror", text(row(list, 0), R.id.item_title));
        tap(list, row(list, 0));
        Intent detail = nextStarted();
        assertEquals(WebVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole Article as a serializable extra, and its artID
        // identifies the tapped video.
        assertEquals("1101", ((Article) detail.getSerializableExtra("detail_video")).artID);
    }

    @Test
    public void pullDownShowsNewVideosInTheServersOrder() {
        VideoListFragment page = (VideoListFragment) tabs().getFragment(0);
        RecyclerView list = MainScreen.list(page);
        List<Article> fresh = new ArrayList<>();
        for (String title : new String[]{"First new", "Second new"}) {
            Article a = new Article();
            a.artTitle = title;
            a.artPic = new ArrayList<>();
            fresh.add(a);
        }
        // Hands the page two new articles directly, with no network involved, and expects them as
        // the first two rows in the order given.
        page.showLists(fresh, new ArrayList<>(), true, false);
        assertEquals("First new", text(row(list, 0), R.id.item_title));
        assertEquals("Second new", text(row(list, 1), R.id.item_title));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainByTheNextDragAtTheEnd() throws IOException {
        RecyclerView list = MainScreen.list(tabs().getFragment(0));
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts each request and answers 503
        // with no body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        // Sends all of the app's requests to this failing server.
        HttpHelper.baseUrl = "http://127.0.0.1:" + down.getAddress().getPort();
        try {
            // Scrolling to the last of the three rows triggers the first load-more, which fails.
            row(list, 2);
            waitFor(() -> asked.get() == 1);
            // settle lets the app finish handling the failure before the drag asks again.
            settle();
            MainScreen.dragUp(list);
            waitFor(() -> asked.get() == 2);
        } finally {
            // Runs even when an assertion fails: the failing server stops and StubBackend.start is
            // called for the tests that follow.
            down.stop(0);
            StubBackend.start();
        }
    }

    @Test
    public void loadMoreEndsAndRefreshTellsHowManyCameOnAShortChannel() {
        RecyclerView list = MainScreen.list(tabs().getFragment(0));
        row(list, 2);
        // On a three-video channel, reaching the end adds nothing, even after a second of idling.
        idle(1000);
        assertEquals(3, list.getAdapter().getItemCount());
        List<Integer> done = heard("act_video_data_refersh_ok");
        MainScreen.refreshFrame(tabs().getFragment(0)).autoRefresh();
        // The refresh broadcast marks the reload as done; only then are the header text and the
        // item count checked.
        waitFor(() -> done.size() == 1);
        assertEquals("阅资讯已为您更新0条资讯",
                text(tabs().getFragment(0).getView(), R.id.refresh_text));
        // The refresh returned the same three videos, so the count is unchanged and the header
        // reports 0.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
