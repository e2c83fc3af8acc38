/*
 * Shows selectable withdrawal amounts in an AdapterView from a list of RechargeOption. Selection
 * lives in each option's select flag: the constructor marks the first option, selectPosition sets
 * only the chosen index and redraws, and getSelectedItem returns the first flagged option. getView
 * recycles rows through a ViewHolder kept as the view's tag and styles each row from that flag.
 */
package com.wy.yuezixun.apps.withdraw;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.bean.wallet.RechargeData.RechargeOption;

import java.util.List;

public class WithdrawAmountAdapter extends BaseAdapter{

    private List<RechargeOption> list;

    /**
     * The list is kept by reference, so the flags written here and in selectPosition change the
     * caller's objects; any flag already true on other options stays true.
     */
    public WithdrawAmountAdapter(List<RechargeOption> choosemoney_list) {
        this.list = choosemoney_list;
        if(list != null && list.size() > 0){
            list.get(0).select = true;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            // Inflated with a null parent, so layout params on the item layout's root are not
            // applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tixian,null);
            // The holder constructor stores itself as the view's tag, which the else branch reads
            // back when a view is reused.
            holder = new ViewHolder(view);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        RechargeOption info = list.get(i);
        // Both branches set background and both colors, so a recycled row never keeps the previous
        // option's look.
        if(info.select){
            holder.itemLayout.setBackgroundResource(R.drawable.v2_tixian_item_select);
            holder.moneyView.setTextColor(Color.parseColor("#DB5443"));
            holder.yuanView.setTextColor(Color.parseColor("#DB5443"));
        }else{
            holder.itemLayout.setBackgroundResource(R.drawable.v2_tixian_item_normal);
            holder.moneyView.setTextColor(Color.parseColor("#666666"));
            holder.yuanView.setTextColor(Color.parseColor("#666666"));
        }
        // A null or empty description hides the extra label; otherwise it is shown with that text.
        if(!TextUtils.isEmpty(info.description)){
            holder.firstView.setVisibility(View.VISIBLE);
            holder.firstView.setText(info.description);
        }else{
            holder.firstView.setVisibility(View.GONE);
        }
        holder.moneyView.setText(info.money+"");
        return view ;
    }

    /**
     * Sets the flag at position and clears all others, e.g. position 2 of four options leaves only
     * index 2 selected; an out-of-range position leaves none selected. notifyDataSetChanged then
     * redraws every row.
     */
    public void selectPosition(int position){
        if(list == null){
            return;
        }
        for(int i = 0; i < list.size();i++){
            if(i == position){
                list.get(i).select = true;
            }else {
                list.get(i).select = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first selected option, or null when the list is null or nothing is
     * selected.
     */
    public RechargeOption getSelectedItem(){
        if(list == null){
            return null;
        }
        for(int i = 0; i < list.size();i++){
            if(list.get(i).select){
                return list.get(i);
            }
        }
        return null;
    }

    public class ViewHolder{

        public ConstraintLayout itemLayout;
        public TextView moneyView;
        public TextView yuanView;
        public TextView firstView;

        public ViewHolder(View view) {
            itemLayout = view.findViewById(R.id.item_rl);
            moneyView = view.findViewById(R.id.tx_money);
            yuanView = view.findViewById(R.id.tx_yuan);
            firstView = view.findViewById(R.id.tx_first);
            view.setTag(this);

        }
    }


}
