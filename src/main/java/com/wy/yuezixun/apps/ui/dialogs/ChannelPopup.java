/*
 * Full-screen popup that lists channel categories in a grid over a translucent backdrop. The
 * constructor inflates the layout and sizes and styles the window. initView then binds the grid to
 * a ChannelAdapter over the caller's list and routes item taps to the caller's listener. Tapping
 * elsewhere on the content dismisses the popup, which fires the caller's dismiss listener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.CategoryType;

import java.util.List;

import wy.prolib.widget.IGridView;

public class ChannelPopup extends PopupWindow {
    private View contentView;
    private IGridView gridView;
    private ChannelAdapter adapter;

    private AdapterView.OnItemClickListener listener;
    private PopupWindow.OnDismissListener dismissListener;
    private List<CategoryType> channels;

    public ChannelPopup(Context context, AdapterView.OnItemClickListener listener, OnDismissListener dismissListener, List<CategoryType> channels) {
        super(context);
        this.listener = listener;
        this.dismissListener = dismissListener;
        this.channels = channels;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_channel_manager, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // #40000000 is black at alpha 0x40, about 25% opaque, so the screen behind stays visible
        // through the backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40000000")));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this.dismissListener);
        initView();
    }


    //#region Init
    private void initView() {
        gridView = contentView.findViewById(R.id.channel_gv);
        adapter = new ChannelAdapter(channels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        // A fully transparent selector removes the press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    //#endregion

    //#region Adapter

    public class ChannelAdapter extends BaseAdapter {
        private List<CategoryType> channels;

        class ViewHolder {
            public TextView nameView;

            public ViewHolder(View view) {
                nameView = view.findViewById(R.id.channels);
                view.setTag(this);
            }
        }

        public ChannelAdapter(List<CategoryType> channels) {
            this.channels = channels;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid never asks getView for a position in that
            // case.
            return (channels == null) ? 0 : channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels == null ? null : channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_choose, null);
                holder = new ViewHolder(convertView);
            } else {
                // Recycled rows carry the ViewHolder that its constructor stored as the tag, so
                // the name view is looked up only once per row.
                holder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with an empty string turns a null typeName into the text null instead
            // of throwing.
            holder.nameView.setText("" + channels.get(position).typeName);
            return convertView;
        }

    }
    //#endregion

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height becomes the space between the anchor's bottom edge and the bottom
        // of the display. For example, a 1920 px display with an anchor ending at 300 px gives a
        // 1620 px tall popup. Older versions keep the MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
