/*
 * Binds article and video rows of three layouts in a multi-type list, keyed by the item's type
 * code: 1 is a single picture, 2 is three pictures and 4 is a large video card. The constructor
 * registers one layout per code, and convert casts the item to the class that code implies. For
 * each row it then loads the pictures with Glide, sets the title, shows or hides the read price
 * and writes the read count. The price rules are the same for all three types: the price is shown
 * only when it is non-empty and the install channel name does not contain "_hide".
 */
package com.wy.yuezixun.apps.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.video.item.ArticleCardItem;
import com.wy.yuezixun.apps.video.item.ArticleItem;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.util.List;

import wy.prolib.adapter.base.BaseMultiTypeAdapter;
import wy.prolib.adapter.base.ItemViewHolder;

/**
 * 文章及视频列表多布局
 */

public class ArticleListAdapter extends BaseMultiTypeAdapter<ShareConstants, ItemViewHolder> {

    /**
     * Each code registered here must match what items return from getItemType. convert handles
     * these same three codes, 1, 2 and 4.
     */
    public ArticleListAdapter(List<ShareConstants> data) {
        super(data);
        addItemType(1, R.layout.wz_item_listcontent_right);
        addItemType(2, R.layout.wz_item_listcontent_three);
        addItemType(4, R.layout.wz_item_search_video_big);
    }

    @Override
    protected void convert(ItemViewHolder holder, ShareConstants item) {
        // An item whose type is not 1, 2 or 4 matches no case, so its row is left exactly as the
        // layout or a previous bind left it.
        switch (item.getItemType()) {
            case 1:
                // Type-1 items are expected to be ArticleItem instances. Any other class here
                // throws ClassCastException.
                ArticleItem articleItem = (ArticleItem) item;
                ImageView imageView = (ImageView) holder.getView(R.id.item_pic1);
                // Loads only when at least one picture exists. The image is resized to 112×84 dp,
                // converted to pixels. With no picture, the row's earlier image is cleared.
                if (articleItem.getArticle().getArtPic().size() > 0)
                    Glide.with(BaseApp.getInstance()).load(articleItem.getArticle().getArtPic().get(0)).override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84)).thumbnail(0.5f).into(imageView);
                else
                    Glide.clear(imageView);
                // Concatenating with "" always yields a String for setText. A null title would
                // print as the text "null".
                holder.setText(R.id.item_title, "" + articleItem.getArticle().artTitle);
                TextView item_readprice = (TextView) holder.getView(R.id.item_readprice);
                // Every branch sets the visibility explicitly, so a recycled row never keeps the
                // previous row's state. For example, a price of "0.05" on a channel named
                // "abc_hide" stays GONE.
                if (TextUtils.isEmpty(articleItem.getArticle().readPrice)) {
                    item_readprice.setVisibility(View.GONE);
                } else {
                    // The channel is looked up again on every bind, not cached.
                    if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                        item_readprice.setVisibility(View.GONE);
                    } else {
                        item_readprice.setVisibility(View.VISIBLE);
                        item_readprice.setText(articleItem.getArticle().readPrice + "");
                    }
                }
                // A count of 120 displays as "120阅读".
                holder.setText(R.id.read_num, articleItem.getArticle().readCount + "阅读");
                break;
            case 2:
                // Type 2 also uses ArticleItem. Each of the three image slots loads only if the
                // article has that many pictures, so 2 pictures fill slots 1 and 2 and clear slot
                // 3.
                Article article = ((ArticleItem) item).getArticle();
                ImageView imageView1 = (ImageView) holder.getView(R.id.item_pic1);
                ImageView imageView2 = (ImageView) holder.getView(R.id.item_pic2);
                ImageView imageView3 = (ImageView) holder.getView(R.id.item_pic3);
                if (article.getArtPic().size() > 0) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(0)).override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84)).thumbnail(0.5f).into(imageView1);
                } else {
                    Glide.clear(imageView1);
                }
                if (article.getArtPic().size() > 1) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(1)).override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84)).thumbnail(0.5f).into(imageView2);
                } else {
                    Glide.clear(imageView2);
                }
                if (article.getArtPic().size() > 2) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(2)).override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84)).thumbnail(0.5f).into(imageView3);
                } else {
                    Glide.clear(imageView3);
                }
                // Title, price and read count follow the same rules as type 1, applied to the
                // shared Article.
                holder.setText(R.id.item_title, "" + article.artTitle);
                TextView threePicsPrice = (TextView) holder.getView(R.id.item_readprice);
                if (TextUtils.isEmpty(article.readPrice)) {
                    threePicsPrice.setVisibility(View.GONE);
                } else {
                    if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                        threePicsPrice.setVisibility(View.GONE);
                    } else {
                        threePicsPrice.setVisibility(View.VISIBLE);
                        threePicsPrice.setText(article.readPrice + "");
                    }
                }
                holder.setText(R.id.read_num, article.readCount + "阅读");
                break;
            case 4:
                // Type-4 items are expected to be ArticleCardItem instances.
                ArticleCardItem articleCardItem = (ArticleCardItem) item;
                ImageView item_video_img = (ImageView) holder.getView(R.id.item_video_img);
                // Unlike types 1 and 2, no override size is set, so Glide sizes the image from the
                // target view.
                if (articleCardItem.getArticle().getArtPic().size() > 0)
                    Glide.with(BaseApp.getInstance()).load(articleCardItem.getArticle().getArtPic().get(0)).thumbnail(0.5f).into(item_video_img);
                else
                    Glide.clear(item_video_img);
                holder.setText(R.id.item_title, "" + articleCardItem.getArticle().artTitle);
                TextView videoPrice = (TextView) holder.getView(R.id.item_readprice);
                if (TextUtils.isEmpty(articleCardItem.getArticle().readPrice)) {
                    videoPrice.setVisibility(View.GONE);
                } else {
                    if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                        videoPrice.setVisibility(View.GONE);
                    } else {
                        videoPrice.setVisibility(View.VISIBLE);
                        videoPrice.setText(articleCardItem.getArticle().readPrice + "");
                    }
                }
                holder.setText(R.id.read_num, articleCardItem.getArticle().readCount + "阅读");
                break;
        }
    }
}
