/*
 * Puts the project's RecyclerView adapters into a real RecyclerView under Robolectric and checks
 * what they show and report: one layout per item type, header rows shifting positions, item clicks
 * versus child clicks, and load-more paging. Each test builds its list with list(), which lays the
 * view out in a tall fixed frame so every row is bound at once. Taps go through StubBackend.tap
 * and listener calls are recorded in events. JUnit creates a new instance for each test, so events
 * starts empty in every test.
 */
package wy.prolib.adapter.base;

import static com.wy.yuezixun.apps.StubBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wy.prolib.adapter.base.listener.OnItemClickListener;
import wy.prolib.adapter.base.listener.OnItemChildClickListener;
import wy.prolib.common.base.constant.BaseConstants;
import wy.prolib.recycler.adapter.BaseHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    /**
     * MultiTypeAdapter uses the value of getItemType to choose among the layouts registered with
     * addItemType.
     */
    static class Item implements BaseConstants {
        final int type;

        Item(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /** Type 1 rows are one TextView, type 2 rows hold text1 and text2; text2 is a child click. */
    static class TwoTypes extends MultiTypeAdapter<Item, ItemViewHolder> {
        TwoTypes(List<Item> data) {
            super(data);
            // simple_list_item_1 is a single TextView, so a type 1 row's root view is itself a
            // TextView; simple_list_item_2 holds text1 and text2.
            addItemType(1, android.R.layout.simple_list_item_1);
            addItemType(2, android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(ItemViewHolder holder, Item item) {
            // Type 1 rows are left unbound. Only type 2 rows get text and register text2, so a tap
            // on their text1 counts as a tap on the whole row.
            if (item.getItemType() == 2) {
                holder.setText(android.R.id.text1, "row");
                holder.setText(android.R.id.text2, "more");
                holder.addOnClickListener(android.R.id.text2);
            }
        }
    }

    private final List<String> events = new ArrayList<>();

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        // At 480 by 4000 every row in these tests gets laid out, so getChildAt(i) follows adapter
        // position; idling afterwards runs any work that was posted to the main looper during
        // layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsTakeTheLayoutOfTheirItemTypeAndHeadersShiftPositions() {
        List<Item> data = new ArrayList<>();
        final TwoTypes adapter = new TwoTypes(data);
        adapter.addData(new Item(2));
        // Inserting at index 0 puts the type 1 item first, so the data is [type 1, type 2] and,
        // after the header, those rows sit at adapter positions 1 and 2.
        adapter.addData(0, new Item(1));
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        header.setText("header");
        adapter.addHeaderView(header);
        RecyclerView rv = list(adapter);

        assertEquals(3, rv.getChildCount());
        assertSame(header, rv.getChildAt(0));
        assertTrue(rv.getChildAt(1) instanceof TextView);
        assertEquals("more", ((TextView) rv.getChildAt(2).findViewById(android.R.id.text2)).getText().toString());

        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                // Positions arrive as data positions: the header at adapter position 0 is reported
                // as -1, and getItem(-1) gives null, which prints as "-".
                events.add("item " + position + " type " + (a.getItem(position) == null ? "-" : ((Item) a.getItem(position)).type));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                events.add("child " + position + " " + ((TextView) view).getText());
            }
        });
        tap(rv, rv.getChildAt(0));
        tap(rv, rv.getChildAt(1));
        tap(rv, rv.getChildAt(2).findViewById(android.R.id.text1));
        tap(rv, rv.getChildAt(2).findViewById(android.R.id.text2));
        // Four taps give four events: the header, the type 1 row as item 0, text1 of the type 2
        // row as a plain item click at 1, and text2 only as a child click, not also as an item
        // click.
        assertEquals("[item -1 type -, item 0 type 1, item 1 type 2, child 1 more]", events.toString());

        adapter.remove(0);
        layout(rv);
        // Removing index 0 moves the type 2 item up to 0, and getItem past the end gives null
        // instead of throwing.
        assertEquals(2, ((Item) adapter.getItem(0)).type);
        assertNull(adapter.getItem(1));
    }

    @Test
    public void loadMoreAsksOnceAPageAndStopsAfterLoadMoreEnd() {
        List<Item> data = new ArrayList<>();
        TwoTypes adapter = new TwoTypes(data);
        RecyclerView rv = list(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                events.add("more");
            }
        }, rv);
        layout(rv);
        // No item means no request, even with the listener attached and the view laid out.
        assertEquals(0, events.size());

        adapter.addData(new Item(1));
        layout(rv);
        assertEquals(1, events.size());
        adapter.notifyDataSetChanged();
        layout(rv);
        // A redraw while the first request is still open must not ask again; loadMoreComplete is
        // what allows the next request.
        assertEquals("still loading", 1, events.size());

        adapter.addData(new Item(1));
        adapter.loadMoreComplete();
        layout(rv);
        assertEquals(2, events.size());

        adapter.loadMoreEnd();
        adapter.addData(new Item(1));
        layout(rv);
        // After loadMoreEnd, new data no longer triggers requests.
        assertEquals(2, events.size());

        // a list emptied and redrawn (a new search) pages again
        data.clear();
        // The backing list is cleared directly, and the adapter sees it because it reads the same
        // list it was given; emptying is expected to lift the loadMoreEnd stop, so adding data
        // gives a third request.
        adapter.notifyDataSetChanged();
        adapter.addData(new Item(1));
        layout(rv);
        assertEquals(3, events.size());
    }

    static class Records extends wy.prolib.recycler.adapter.BaseRecyclerAdapter<String, BaseHolder> {
        Records(List<String> data) {
            super(android.R.layout.simple_list_item_2, data);
        }

        @Override
        protected void convert(BaseHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
            // Only records starting with "failed" register text1, and no item click listener is
            // attached in that test, so tapping a paid record's text1 records nothing.
            if (item.startsWith("failed")) {
                holder.addOnClickListener(android.R.id.text1);
            }
        }
    }

    @Test
    public void childClickListenerGetsTheRecordsAdapterAndOnlyRegisteredChildren() {
        List<String> data = new ArrayList<>();
        data.add("failed 1");
        data.add("paid 2");
        final Records adapter = new Records(data);
        RecyclerView rv = list(adapter);
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter a, View view, int position) {
                // The adapter passed to the callback must be the Records instance itself, since
                // the callback reads items from it.
                assertSame(adapter, a);
                events.add(a.getItem(position) + "");
            }
        });
        tap(rv, rv.getChildAt(0).findViewById(android.R.id.text1));
        tap(rv, rv.getChildAt(1).findViewById(android.R.id.text1));
        assertEquals("[failed 1]", events.toString());
    }
}
