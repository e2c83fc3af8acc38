/*
 * Fills grid cells with a title and an icon for each menu entry. Entries flagged isZhanwei are
 * placeholders and render as empty cells. Cells reuse recycled views through a holder stored as
 * the view's tag.
 */
package com.wy.yuezixun.apps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.normal.BaseApp;

import java.util.List;

public class MineGridAdapter extends BaseAdapter {
    private List<IncomeInfo.MenuEntry> list;

    public MineGridAdapter(List<IncomeInfo.MenuEntry> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        // New views get a MenuHolder, which tags itself onto the view. Recycled views read that
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_gv_menu, null);
            holder = new MenuHolder(convertView);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        // Placeholder cells get their title and icon cleared, so a recycled cell keeps nothing of
        // a real entry.
        if (list.get(position).isZhanwei) {
            holder.titleView.setText("");
            Glide.clear(holder.iconView);
            holder.iconView.setImageDrawable(null);
        } else {
            // Appending "" turns the title into a String. A null title prints as "null".
            holder.titleView.setText(list.get(position).title + "");
            // Glide loads the entry's image into the icon, replacing any image a recycled cell
            // still shows.
            Glide.with(BaseApp.getInstance()).load(list.get(position).image).into(holder.iconView);
        }
        return convertView;
    }

    class MenuHolder {
        public ImageView iconView;
        public TextView titleView;

        /**
         * Setting the tag here is what lets getView reuse a recycled view without looking up its
         * children again.
         */
        public MenuHolder(View itemView) {
            iconView = itemView.findViewById(R.id.gv_icon);
            titleView = itemView.findViewById(R.id.gv_title);
            itemView.setTag(this);
        }
    }
}
