package com.wy.yuezixun.apps.ui.fragment.main;

import static com.wy.yuezixun.apps.StubBackend.heard;
import static com.wy.yuezixun.apps.StubBackend.idle;
import static com.wy.yuezixun.apps.StubBackend.nextStarted;
import static com.wy.yuezixun.apps.StubBackend.tap;
import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static com.wy.yuezixun.apps.ui.fragment.main.MainScreen.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.VideoPagerAdapter;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.ui.activity.WebVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Video tab from the app's start: channels, the list, refresh, paging, a tap. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private VideoFragment video;

    @Before
    public void start() {
        video = MainScreen.start().fragment(VideoFragment.class);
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
        assertEquals("1101", ((Article) detail.getSerializableExtra("detail_video")).artID);
    }

    @Test
    public void loadMoreEndsAndRefreshTellsHowManyCameOnAShortChannel() {
        RecyclerView list = MainScreen.list(tabs().getFragment(0));
        row(list, 2);
        idle(1000);
        assertEquals(3, list.getAdapter().getItemCount());
        List<Integer> done = heard("act_video_data_refersh_ok");
        MainScreen.refreshFrame(tabs().getFragment(0)).autoRefresh();
        waitFor(() -> done.size() == 1);
        assertEquals("阅资讯已为您更新0条资讯",
                text(tabs().getFragment(0).getView(), R.id.refresh_text));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
