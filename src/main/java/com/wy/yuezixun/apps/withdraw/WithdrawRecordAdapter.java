/*
 * Binds MoneyRecord entries into a recycler list that starts empty, striping rows by adapter
 * position and styling the status text by statusNum. Status 3 shows the record_what view and
 * registers clicks on the status area; statuses 1 and 2 hide it, each with its own color.
 */
package com.wy.yuezixun.apps.withdraw;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.bean.wallet.MoneyRecord;

import java.util.ArrayList;

import wy.prolib.recycler.adapter.BaseHolder;
import wy.prolib.recycler.adapter.BaseRecyclerAdapter;

public class WithdrawRecordAdapter extends BaseRecyclerAdapter<MoneyRecord, BaseHolder> {

    public WithdrawRecordAdapter() {
        super(R.layout.item_tixian_record, new ArrayList<MoneyRecord>());
    }

    @Override
    protected void convert(BaseHolder holder, MoneyRecord item) {
        int position = holder.getAdapterPosition();
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.record_root);

        // Even positions get white and odd ones a light grey, e.g. position 0 white, position 1
        // grey.
        if(position % 2 == 0){
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else{
            linearLayout.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }

        holder.setText(R.id.record_time, item.created_at+"");
        holder.setText(R.id.record_money, item.money+"");
        TextView tv_state = (TextView) holder.getView(R.id.record_state);
        tv_state.setText(item.status+"");
        TextView tv_what = (TextView) holder.getView(R.id.record_what);
        // A statusNum other than 1, 2 or 3 leaves the text color and record_what visibility as the
        // recycled view had them.
        if (item.statusNum == 1) {
            tv_state.setTextColor(Color.parseColor("#00B90C"));
            tv_what.setVisibility(View.GONE);
        } else if (item.statusNum == 2) {
            tv_what.setVisibility(View.GONE);
            tv_state.setTextColor(Color.parseColor("#317DDB"));
        } else if (item.statusNum == 3) {
            tv_what.setVisibility(View.VISIBLE);
            tv_state.setTextColor(Color.parseColor("#DB3132"));
            holder.addOnClickListener(R.id.record_state_ll);
        }
    }
}
