/*
 * Shows a list of strings, one row per entry with a title and a delete button. Tapping the delete
 * button passes the entry and its position to the OnSelectListener. The adapter removes nothing on
 * its own; remove deletes from the shared list and refreshes the views.
 */
package com.wy.yuezixun.apps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnSelectListener;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<String> list;
    private OnSelectListener listener;
    public HistoryAdapter(List<String> list, OnSelectListener listener){
        this.list = list;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder;
        // A new row creates its holder, which stores itself as the view's tag; a recycled row gets
        // that holder back from the tag.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_historicalrecord, null);
            viewHolder = new HistoryViewHolder(view);
        } else {
            viewHolder = (HistoryViewHolder) view.getTag();
        }

        String show = list.get(position);
        viewHolder.titleView.setText(show);
        // The click listener is replaced on each bind, so a recycled row reports its current
        // position, not the one it was first built for.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSelected(list.get(position), position);
                }
            }
        });
        return view;
    }

    /**
     * Removes from the same list passed to the constructor, so the caller's list changes too; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public void remove(int position){
        if(list != null){
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public class HistoryViewHolder {

        public TextView titleView;
        public ImageView deleteButton;

        public HistoryViewHolder(View v) {

            titleView = v.findViewById(R.id.title);
            deleteButton = v.findViewById(R.id.delete);
            v.setTag(this);
        }
    }
}
