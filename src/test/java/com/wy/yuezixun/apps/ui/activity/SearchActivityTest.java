/*
 * Drives the search screen against StubBackend, restarted with a fresh login before each test. The
 * tests cover typed and tapped searches, paging, result taps, history deletion and the cancel and
 * back states. Every action that can fire a request is followed by settle, which waits for
 * OkHttp's dispatcher to drain and then advances the main looper, until two rounds in a row find
 * no calls. Assertions read adapter contents through names and results rather than drawn text. The
 * helpers view, text, search, tapGrid and confirm all act on the activity field, so open reassigns
 * it when a test needs a freshly created screen.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import http.HttpHelper;
import okhttp3.Dispatcher;
import wy.prolib.widget.IGridView;

/**
 * The search screen against the backend stand-in (a fresh one, and a fresh user, per test).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Reassigned by tests that reopen the screen; every helper reads views from whichever instance
     * is current.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // Restarting first keeps searches from earlier tests out of the expected hot-word order
        // [Android, Travel, Music].
        StubBackend.restart(); // hot words rank the searches of every user
        StubBackend.login();
        activity = open();
    }

    private SearchActivity open() throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        return a;
    }

    /** Lets every request, its reply and the delayed tasks (load-more, finish) run out. */
    private static void settle() throws InterruptedException {
        Dispatcher d = HttpHelper.client().dispatcher();
        // quiet counts rounds in a row where the dispatcher was empty after idling; a reply
        // handled on the looper can queue a new request, such as a load-more, which resets quiet
        // to 0.
        for (int quiet = 0; quiet < 2; ) {
            if (d.runningCallsCount() + d.queuedCallsCount() > 0) {
                // Calls run on OkHttp's own threads, so the test thread sleeps in 5 ms steps while
                // they are in flight rather than idling the looper.
                Thread.sleep(5);
                quiet = 0;
                continue;
            }
            // Advancing 600 ms of looper time, not just idle(), also runs tasks posted with a
            // delay up to that long.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    private <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types the keyword and presses the keyboard's search action. */
    private void search(String keyword) throws InterruptedException {
        ((TextView) view(R.id.searchet)).setText(keyword);
        ((TextView) view(R.id.searchet)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settling here lets callers assert on results and history as soon as search returns.
        settle();
    }

    private RecyclerView results() {
        return view(R.id.recycle_list);
    }

    private ArrayList<String> names(int gridId) {
        IGridView grid = view(gridId);
        ArrayList<String> names = new ArrayList<>();
        // Words come from the adapter, not from child views, so items the grid has not drawn are
        // still counted.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add((String) grid.getAdapter().getItem(i));
        return names;
    }

    private void tapGrid(int gridId, int position) throws InterruptedException {
        IGridView grid = view(gridId);
        // The position is passed as both position and id; the clicked view is the grid's child at
        // that index.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    private void confirm() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        settle();
    }

    @Test
    public void opensWithRankedColouredHotWordsAndBothEmptyStates() {
        assertEquals("[Android, Travel, Music]", names(R.id.search_hotlist).toString());
        IGridView hot = view(R.id.search_hotlist);
        TextView first = hot.getChildAt(0).findViewById(R.id.postion);
        // The rank label is the 1-based position followed by U+2000, an en quad; rank 1 gets the
        // red colour and rank 3 the orange one.
        assertEquals("1\u2000", first.getText().toString());
        assertEquals(Color.parseColor("#FFDD1713"), first.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFFFAA05"), ((TextView) hot.getChildAt(2).findViewById(R.id.postion)).getCurrentTextColor());
        assertEquals("暂无历史记录", text(R.id.clear_histry));
        assertEquals(0, names(R.id.histry_list).size());

        // Two empty lists must swap the hot-word area for its empty view.
        activity.showNames(new ArrayList<String>(), new ArrayList<String>());
        assertEquals(View.VISIBLE, view(R.id.hot_empty).getVisibility());
        assertEquals(View.GONE, view(R.id.hot_ll).getVisibility());
    }

    @Test
    public void searchesByImeButtonHotWordAndHistoryWord() throws InterruptedException {
        search("Music");
        assertEquals(3, results().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.list_rl).getVisibility());
        assertEquals("取消", text(R.id.search_content));
        assertEquals("[Music]", names(R.id.histry_list).toString());
        // The search just made lifts Music from third place to the top of the hot list.
        assertEquals("Music", names(R.id.search_hotlist).get(0));

        // While results show, search_content acts as cancel: the first click closes the list, and
        // after new text the second click searches.
        view(R.id.search_content).performClick();
        ((TextView) view(R.id.searchet)).setText("Android");
        view(R.id.search_content).performClick();
        settle();
        assertEquals(2, results().getAdapter().getItemCount());

        tapGrid(R.id.search_hotlist, names(R.id.search_hotlist).indexOf("Travel"));
        assertEquals("Travel", text(R.id.searchet));
        assertEquals(2, results().getAdapter().getItemCount());
        // History keeps the newest word first: Travel, then Android, then Music.
        assertEquals("[Travel, Android, Music]", names(R.id.histry_list).toString());

        // Tapping Music at index 2 searches it again and moves it to the front instead of adding a
        // duplicate.
        tapGrid(R.id.histry_list, 2);
        assertEquals("Music", text(R.id.searchet));
        assertEquals(3, results().getAdapter().getItemCount());
        assertEquals("[Music, Travel, Android]", names(R.id.histry_list).toString());
    }

    @Test
    public void loadsMoreToTheLastPageAndANewSearchStartsAtPageOne() throws InterruptedException {
        search("o");
        // Pages hold 10 items and "o" matches 16, so one load-more brings in the last 6; the extra
        // scrolls check that nothing is appended past the last page.
        assertEquals(10, results().getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            results().scrollToPosition(results().getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(16, results().getAdapter().getItemCount());

        // A new keyword replaces the 16 rows with its own first page instead of appending.
        search("Music");
        assertEquals(3, results().getAdapter().getItemCount());
    }

    @Test
    public void resultTapOpensArticleOrVideoDetail() throws InterruptedException {
        search("Music");
        tap(0);
        // Result 0 is a video, so it opens WebVideoDetailActivity with the Article under
        // detail_video; result 1 is an article passed under detail_bean.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Music festival opens in the city", ((Article) video.getSerializableExtra("detail_video")).artTitle);
        tap(1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Music: street piano", ((Article) article.getSerializableExtra("detail_bean")).artTitle);
    }

    private void tap(int position) {
        // findViewByPosition returns only rows that are laid out, so the tapped positions must be
        // on screen.
        StubBackend.tap(results(), results().getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void deletesHistoryWordsOneByOneAfterConfirming() throws InterruptedException {
        search("Music");
        search("Android");
        IGridView history = view(R.id.histry_list);

        // The dismiss button must leave history unchanged; only ok removes a word.
        history.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        settle();
        assertEquals("[Android, Music]", names(R.id.histry_list).toString());

        // After the cancelled delete the grid is still [Android, Music], so child 1 is Music.
        history.getChildAt(1).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals("[Android]", names(R.id.histry_list).toString());
        history.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(0, names(R.id.histry_list).size());
        // With the last word deleted in place, the label differs from the one a freshly opened
        // screen shows, which the reopen below checks.
        assertEquals("暂无历史消息", text(R.id.clear_histry));

        activity = open();
        assertEquals("暂无历史记录", text(R.id.clear_histry));
    }

    @Test
    public void clearsAllHistoryAfterConfirmingAndReloads() throws InterruptedException {
        search("Music");
        search("Android");
        // A non-empty history shows the clear label; after confirming, it switches to the same
        // label a fresh screen shows.
        assertEquals("清空搜索记录", text(R.id.clear_histry));
        view(R.id.clear_histry).performClick();
        confirm();
        assertEquals("暂无历史记录", text(R.id.clear_histry));
        assertEquals(0, names(R.id.histry_list).size());
    }

    @Test
    public void emptyKeywordBackAndCancel() throws InterruptedException {
        ((TextView) view(R.id.searchet)).setText("   ");
        view(R.id.search_content).performClick();
        assertEquals("搜索内容不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.list_rl).getVisibility());

        search("Music");
        // Cancelling hides the results but keeps the keyword and turns the button back to its
        // search label; the next click searches the same word again.
        view(R.id.search_content).performClick();
        assertEquals(View.GONE, view(R.id.list_rl).getVisibility());
        assertEquals("Music", text(R.id.searchet));
        assertEquals("搜索", text(R.id.search_content));

        view(R.id.search_content).performClick();
        settle();
        assertEquals(3, results().getAdapter().getItemCount());
        // The first back closes the result list and clears the box; only the second back finishes
        // the activity.
        view(R.id.search_back).performClick();
        assertEquals(View.GONE, view(R.id.list_rl).getVisibility());
        assertEquals("", text(R.id.searchet));
        assertFalse(activity.isFinishing());
        view(R.id.search_back).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
