/*
 * Turns single taps on a RecyclerView into item callbacks without taking the touch stream from the
 * rows. onInterceptTouchEvent passes every event to a GestureDetector that is built lazily for the
 * list that delivered it. On a single tap up, performClick finds the row under the tap and turns
 * its adapter position into a data position by subtracting the header count. It then checks the
 * row's registered child ids in the order they were added, and calls the whole-row callback only
 * if no child matched. The listener remembers the last RecyclerView it saw and looks up rows
 * there.
 */
package wy.prolib.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.ItemViewHolder;

/**
 * Item click listener, added with RecyclerView.addOnItemTouchListener. A tap inside a child whose
 * id the row registered with addOnClickListener goes to onItemChildClick, any other tap on a row
 * to onSimpleItemClick. The adapter passed is the list's adapter (null if it is no
 * BaseQuickAdapter); the position is the data position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is rebuilt when events come from a different list, so performClick searches
        // the list that delivered this event and the detector uses that list's context.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return performClick(ev);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // The rows and their children still get the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean performClick(MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        // A row that is being removed or not yet bound has no adapter position, and a tap on it
        // reports nothing.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        BaseQuickAdapter adapter = recyclerView.getAdapter() instanceof BaseQuickAdapter
                ? (BaseQuickAdapter) recyclerView.getAdapter() : null;
        // With one header, the row at adapter position 3 is reported as data position 2; with no
        // BaseQuickAdapter nothing is subtracted.
        int position = holder.getAdapterPosition() - (adapter == null ? 0 : adapter.getHeaderLayoutCount());
        if (holder instanceof ItemViewHolder) {
            // The first matching id wins. A child must be visible and contain the tap point, so a
            // hidden child over the same area does not catch the tap.
            for (int id : ((ItemViewHolder) holder).getChildClickViewIds()) {
                View child = itemView.findViewById(id);
                if (child != null && child.getVisibility() == View.VISIBLE && contains(child, e)) {
                    onItemChildClick(adapter, child, position);
                    return true;
                }
            }
        }
        onSimpleItemClick(adapter, itemView, position);
        return true;
    }

    private boolean contains(View child, MotionEvent e) {
        // The child's bounds are moved into the RecyclerView's coordinates, the same frame as the
        // event's x and y. For example, a child of size 50x40 at left 20, top 100 in the list
        // becomes (20, 100, 70, 140).
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(child, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }
}
