/*
 * Shows leaderboard rows of apprentice items, each with a rank marker, avatar, nickname,
 * apprentice count and total money. The rank comes from the row's adapter position: the first
 * three rows show medal icons and later rows show a number.
 */
package com.wy.yuezixun.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.ApprenticeInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.ImageLoadListener;

import java.util.ArrayList;

import wy.prolib.adapter.base.BaseListAdapter;
import wy.prolib.adapter.base.ItemViewHolder;

public class RankingAdapter extends BaseListAdapter<ApprenticeInfo.ApprenticeItem, ItemViewHolder> {
    /**
     * Drawables for ranks 1 to 3, indexed by adapter positions 0 to 2.
     */
    private int[] rankIcons;

    public RankingAdapter() {
        // The adapter starts with an empty list that rows are added to later through the base
        // adapter.
        super(R.layout.item_ranking, new ArrayList<ApprenticeInfo.ApprenticeItem>());
        rankIcons = new int[]{R.drawable.icon_phb_1, R.drawable.icon_phb_2, R.drawable.icon_phb_3};
    }

    @Override
    protected void convert(ItemViewHolder helper, ApprenticeInfo.ApprenticeItem item) {
        // Rank follows list order, so the data must already be sorted for the ranks to be correct.
        int position = helper.getAdapterPosition();
        TextView rankTv = (TextView) helper.getView(R.id.item_ranking_pm);
        ImageView rankImg = (ImageView) helper.getView(R.id.item_ranking_pmiv);
        ImageView iconImg = (ImageView) helper.getView(R.id.item_ranking_icon);
        TextView nickTv = (TextView) helper.getView(R.id.item_ranking_nick);
        TextView tudiTv = (TextView) helper.getView(R.id.item_ranking_tudinum);
        TextView moneyTv = (TextView) helper.getView(R.id.item_ranking_money);
        // Positions 0 to 2 show an icon, and later positions show their number, so position 3
        // displays "4". Both branches set both visibilities so recycled rows switch cleanly.
        if (position == 0 || position == 1 || position == 2) {
            rankTv.setVisibility(View.GONE);
            rankImg.setVisibility(View.VISIBLE);
            rankImg.setImageResource(rankIcons[position]);
        } else {
            rankTv.setVisibility(View.VISIBLE);
            rankImg.setVisibility(View.GONE);
            rankTv.setText((position + 1) + "");
        }
        nickTv.setText(item.nickname + "");
        tudiTv.setText(item.apprenticeNum + "");
        moneyTv.setText(item.total_money + "");
        // The avatar loads through Glide with an ImageLoadListener attached.
        Glide.with(BaseApp.getInstance()).load(item.headimgurl).listener(new ImageLoadListener(BaseApp.getInstance())).into(iconImg);
    }
}
