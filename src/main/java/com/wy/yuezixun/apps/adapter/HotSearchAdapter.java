/*
 * Shows a ranked list of hot search keywords, one row per string. Each row gets a one-based rank
 * number, tinted by position, beside the keyword. Rows reuse recycled views through a holder that
 * is stored as the view's tag.
 */
package com.wy.yuezixun.apps.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    private List<String> list;

    public HotSearchAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotSearchHolder holder;
        // A new view gets its holder from HotSearchHolder, which also stores itself in the tag. A
        // recycled view reads that holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot, null);
            holder = new HotSearchHolder(convertView);
        } else {
            holder = (HotSearchHolder) convertView.getTag();
        }
        // The rank is one-based and padded by the U+2000 space character, so position 0 shows "1"
        // followed by that space.
        holder.positionView.setText((position + 1) + "\u2000");
        // The first three positions each get their own colour and all later ones share a fourth.
        // Because every branch sets a colour, a recycled view never keeps a top-three tint.
        if (position == 0) {
            holder.positionView.setTextColor(Color.parseColor("#FFDD1713"));
        } else if (position == 1) {
            holder.positionView.setTextColor(Color.parseColor("#FFFF7216"));
        } else if (position == 2) {
            holder.positionView.setTextColor(Color.parseColor("#FFFFAA05"));
        } else {
            holder.positionView.setTextColor(Color.parseColor("#FF999999"));
        }
        holder.keywordView.setText(list.get(position));
        return convertView;
    }

    /**
     * The constructor registers the holder as the view's tag, which getView relies on when it
     * reuses a view.
     */
    public class HotSearchHolder {
        public TextView positionView;
        public TextView keywordView;

        public HotSearchHolder(View convertView) {
            positionView = convertView.findViewById(R.id.postion);
            keywordView = convertView.findViewById(R.id.item_hot);
            convertView.setTag(this);
        }
    }
}
