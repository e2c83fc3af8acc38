/*
 * Binds wallet bill records into rows showing type, time, amount and remaining balance, with
 * alternating row backgrounds. The adapter starts with an empty list, so records have to be
 * supplied after construction.
 */
package com.wy.yuezixun.apps.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.WalletInfo;
import com.wy.yuezixun.apps.utils.ViewUtils;

import java.util.ArrayList;

import wy.prolib.adapter.base.ItemViewHolder;
import wy.prolib.adapter.base.SingleTypeAdapter;

public class IncomeDetailAdapter extends SingleTypeAdapter<WalletInfo.BillRecord,ItemViewHolder> {

    public IncomeDetailAdapter(){
        super(R.layout.item_income_detail,new ArrayList<WalletInfo.BillRecord>());
    }

    @Override
    protected void convert(ItemViewHolder helper, WalletInfo.BillRecord item) {
        // The empty-string prefix turns each field into text before setText; a null field shows as
        // "null".
        helper.setText(R.id.income_title,""+item.type);
        helper.setText(R.id.income_time,""+item.created_at);
        TextView incomeMoney = (TextView) helper.getView(R.id.income_money);
        ViewUtils.setText(incomeMoney,""+item.money);
        TextView remainMoney = (TextView) helper.getView(R.id.icome_remain_money);
        ViewUtils.setText(remainMoney,""+item.remain_money);
        RelativeLayout incomeRoot = (RelativeLayout) helper.getView(R.id.income_root);
        // The stripe comes from the adapter position: even positions such as 0, 2 and 4 get
        // #FBFBFB, and odd positions get white. Both branches set a color, so a recycled row never
        // keeps its old background.
        int pos = helper.getAdapterPosition();
        if(pos % 2 == 0){
            incomeRoot.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }else {
            incomeRoot.setBackgroundColor(Color.WHITE);
        }
    }
}
