/*
 * Binds a mixed feed to views by item type: single-picture and three-picture articles, a
 * read-history row, and a banner section backed by a LoopViewPager with BannerAdapter pages.
 * convert switches on the item type and casts to ArticleItem or AdSectionItem, so an item's type
 * code must match its class. Banner looping follows the section's isShowAd flag, which
 * setBannerLooping changes before rebinding that row, and looping is paused while the user touches
 * the pager. A listener set through setTouchListener also receives every touch event the banner
 * dispatches.
 */
package com.wy.yuezixun.apps.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.video.item.AdSectionItem;
import com.wy.yuezixun.apps.video.item.ArticleItem;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.widget.vp.CircleIndicator;
import com.wy.yuezixun.apps.widget.vp.LoopViewPager;

import java.util.List;

import wy.prolib.adapter.base.ItemViewHolder;
import wy.prolib.adapter.base.MultiTypeAdapter;

public class ContentListAdapter extends MultiTypeAdapter<ShareConstants, ItemViewHolder> {

    public ContentListAdapter(List<ShareConstants> datas) {
        super(datas);
        // 1: single picture, 2: three pictures, 6: read history divider, 4: banner
        addItemType(1, R.layout.wz_item_listcontent_right);
        addItemType(2, R.layout.wz_item_listcontent_three);
        addItemType(6, R.layout.item_readhistroy);
        addItemType(4, R.layout.wz_item_listcontent_banner);
    }

    private boolean loopEnabled = true;

    @Override
    protected void convert(ItemViewHolder helper, ShareConstants item) {
        switch (item.getItemType()) {
            case 1:
                // Type 1 items must be ArticleItem instances; any other class here throws
                // ClassCastException.
                ArticleItem articleItem = (ArticleItem) item;
                ImageView item_pic1 = (ImageView) helper.getView(R.id.item_pic1);
                // An image is requested only when a picture exists. With no pictures, the view's
                // earlier image is cleared.
                if (articleItem.getArticle().getArtPic().size() > 0) {
                    // The picture is decoded as a bitmap sized to 112 by 84 dp, with a half-size
                    // thumbnail requested alongside the full image.
                    Glide.with(BaseApp.getInstance()).load(articleItem.getArticle().getArtPic().get(0)).asBitmap()
                            .override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84))
                            .thumbnail(0.5F)
                            .into(item_pic1);
                } else {
                    Glide.clear(item_pic1);
                }
                // The empty-string prefix turns a null title into the text "null" instead of
                // passing null.
                helper.setText(R.id.item_title, "" + articleItem.getArticle().artTitle);
                TextView articlePrice = (TextView) helper.getView(R.id.item_readprice);

                // The price is hidden when it is null or empty, or when the channel name contains
                // _hide, and is shown otherwise. Visibility is set in every branch because a
                // recycled row keeps the previous item's state.
                if (TextUtils.isEmpty(articleItem.getArticle().readPrice)) {
                    articlePrice.setVisibility(View.GONE);
                } else if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                    articlePrice.setVisibility(View.GONE);
                } else {
                    articlePrice.setVisibility(View.VISIBLE);
                    articlePrice.setText("" + articleItem.getArticle().readPrice);
                }
                // For example, a readCount of 120 is shown as 120阅读.
                helper.setText(R.id.read_num, articleItem.getArticle().readCount + "阅读");
                break;
            case 2:
                // Uses the same price and count rules as type 1, with up to three picture slots
                // instead of one.
                Article article = ((ArticleItem)item).getArticle();
                ImageView pic1 = (ImageView) helper.getView(R.id.item_pic1);
                ImageView pic2 = (ImageView) helper.getView(R.id.item_pic2);
                ImageView pic3 = (ImageView) helper.getView(R.id.item_pic3);
                if (article.getArtPic().size() > 0) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(0)).asBitmap()
                            .override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84))
                            .thumbnail(0.5F)
                            .into(pic1);
                } else {
                    Glide.clear(pic1);
                }
                // Each slot is filled only if there are that many pictures. With two pictures,
                // pic3 is cleared.
                if (article.getArtPic().size() > 1) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(1)).asBitmap()
                            .override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84))
                            .thumbnail(0.5F)
                            .into(pic2);
                } else {
                    Glide.clear(pic2);
                }
                if (article.getArtPic().size() > 2) {
                    Glide.with(BaseApp.getInstance()).load(article.getArtPic().get(2)).asBitmap()
                            .override(ToastUtils.dip2px(BaseApp.getInstance(), 112), ToastUtils.dip2px(BaseApp.getInstance(), 84))
                            .thumbnail(0.5F)
                            .into(pic3);
                } else {
                    Glide.clear(pic3);
                }

                helper.setText(R.id.item_title, "" + article.artTitle);
                TextView threePicsPrice = (TextView) helper.getView(R.id.item_readprice);
                if (TextUtils.isEmpty(article.readPrice)) {
                    threePicsPrice.setVisibility(View.GONE);
                } else if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                    threePicsPrice.setVisibility(View.GONE);
                } else {
                    threePicsPrice.setVisibility(View.VISIBLE);
                    threePicsPrice.setText("" + article.readPrice);
                }
                helper.setText(R.id.read_num, article.readCount + "阅读");

                break;
            case 6:
                // Only the refresh control's click is registered; this row binds no item data.
                helper.addOnClickListener(R.id.refresh_read);
                break;
            case 4:
                final AdSectionItem adSectionItem = (AdSectionItem) item;
                final LoopViewPager mViewPagerHead = (LoopViewPager) helper.getView(R.id.item_content_banner);
                CircleIndicator mIndicatorHead = (CircleIndicator) helper.getView(R.id.item_content_banner_indicator);
                if (adSectionItem.getList() != null && adSectionItem.getList().size() > 0) {
                    mViewPagerHead.setVisibility(View.VISIBLE);
                    // A new BannerAdapter is set on each bind, so the pager shows the section's
                    // current list.
                    mViewPagerHead.setAdapter(new BannerAdapter(adSectionItem.getList()));
                    if (adSectionItem.isShowAd()) {
                        // Looping needs isShowAd and at least two banners; with a single banner
                        // the indicator is also hidden.
                        mViewPagerHead.setLooperPic(adSectionItem.getList().size() > 1);
                    } else {
                        mViewPagerHead.setLooperPic(false);
                    }
                    mIndicatorHead.setVisibility(adSectionItem.getList().size() == 1 ? View.GONE : View.VISIBLE);

                    // The external touch listener is notified first. Looping pauses on DOWN, and
                    // on UP or CANCEL it resumes when isShowAd is on and there is more than one
                    // banner.
                    mViewPagerHead.setOnDispatchTouchEventListener(new LoopViewPager.OnDispatchTouchEventListener() {
                        @Override
                        public void onDispatchTouchEvent(MotionEvent ev) {
                            if (touchListener != null) {
                                touchListener.onDispatchTouchEvent(ev);
                            }
                            int action = ev.getAction();
                            if (action == android.view.MotionEvent.ACTION_DOWN) {
                                mViewPagerHead.setLooperPic(false);
                            } else if (ev.getAction() == android.view.MotionEvent.ACTION_UP || ev.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                                // The list is read again at release time, so its size then, not at
                                // bind time, decides whether looping resumes.
                                mViewPagerHead.setLooperPic(adSectionItem.isShowAd() && adSectionItem.getList().size() > 1);
                            }
                        }
                    });
                    mIndicatorHead.setViewPager(mViewPagerHead);
                } else {
                    // With no banners only the pager is hidden; the indicator's visibility is left
                    // as it was.
                    mViewPagerHead.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Removes the first read-history divider item, if there is one.
     */
    public void removeReadHistory() {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getItemType() == 6) {
                    // Only the first match is removed, and the loop stops right after, so indices
                    // shifted by the removal are never read.
                    remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Sets isShowAd on the first type 4 item and rebinds that row, so convert recomputes looping
     * from the new flag. If that first type 4 item is not an AdSectionItem, nothing changes and
     * later items are not checked.
     */
    public void setBannerLooping(boolean looping) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getItemType() == 4) {
                    if (dataList.get(i) instanceof AdSectionItem) {
                        ((AdSectionItem) dataList.get(i)).setShowAd(looping);
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Null means no extra listener; the banner's own pausing and resuming of looping still run.
     */
    private LoopViewPager.OnDispatchTouchEventListener touchListener;

    /**
     * Takes effect on the next touch, including on rows already bound, because the banner's
     * listener reads this field at event time.
     */
    public void setTouchListener(LoopViewPager.OnDispatchTouchEventListener listener) {
        this.touchListener = listener;
    }
}
