/*
 * Supplies the pages of a banner pager from a list of menu entries. Each page is an inflated image
 * view loaded through Glide, and a tap on it is routed by the entry's type. Type 1 entries open a
 * web view on the entry's url with fid, os and uid query parameters appended. Type 2 entries pick
 * an action from keywords in the url: a sign-in request whose result is shown in a SignDialog, or
 * a screen opened through ActivityRouter. roundCorners is a separate helper that masks a bitmap to
 * rounded corners.
 */
package com.wy.yuezixun.apps.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.model.MoneyResult;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.e.ShareCallbacks;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up here; a
     * null list gives a count of zero.
     */
    private List<IncomeInfo.MenuEntry> banners;
    public BannerAdapter(List<IncomeInfo.MenuEntry> banners){
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent, so the layout's root layout params are not applied; addView
        // below supplies match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);

        ImageView imgView = view.findViewById(R.id.item_banner);
        // position is final and captured, so a click resolves the entry at the position this page
        // was created for.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(banners.get(position),position);
            }
        });
        String imgUrl = banners.get(position).image;
        // The image is requested at screen width by 92 dp, converted to pixels for the container's
        // density, and loaded with the application context.
        Glide.with(BaseApp.getInstance()).load(imgUrl)
                .override(ToastUtils.getScreenWidth(container.getContext()), ToastUtils.dip2px(container.getContext(), 92))
                .into(imgView);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    /**
     * A null entry shows a toast and a placeholder entry (isZhanwei) is ignored; otherwise types 1
     * and 2 are checked in turn, and any other type does nothing.
     */
    private void onBannerClick(IncomeInfo.MenuEntry entry, int position){
        if(entry == null){
            ToastUtils.showToast("当前项无数据");
            return;
        }
        if(entry.isZhanwei){
            return;
        }
        if (entry.type == 1) {
            Logger.e("type_1_url_before:" + entry.url);
            String url;
            // If the url already contains "?", the parameters follow its query, after an "&"
            // unless it already ends with "?" or "&", so "page?a=1" becomes
            // "page?a=1&fid=1&os=android&uid=<uid>". Otherwise "?" is added first, so "page"
            // becomes "page?fid=1&os=android&uid=<uid>".
            if (entry.url.contains("?")) {
                url = entry.url + (entry.url.endsWith("?") || entry.url.endsWith("&") ? "" : "&") + "fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
            } else {
                url = entry.url + "?fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
            }
            Logger.e("type_1_url:" + entry.url);
            // The web view opens on the current top activity, with the entry's title passed along.
            ActivityRouter.openWebView(ActivityHolder.getInstance().getTopActivity(),url,entry.title);
        }
        if (entry.type == 2) {
            Logger.e("type_2_url:" + entry.url);
            // The url is matched by substring in this order, so a url containing both signIn and
            // contactUs runs only the sign-in branch.
            if (entry.url.contains("signIn")) {
                StatisticsApi.signIn(new ShareCallbacks.DataCallback() {
                    @Override
                    public void onData(MoneyResult data) {
                        // On success the act_click_sign_in_update_money action is broadcast and
                        // the dialog gets the returned money; otherwise the dialog is shown with
                        // an empty amount.
                        if(data.success){
                            BroadcastHelper.sendAction(BaseApp.getInstance(),"act_click_sign_in_update_money");
                            new SignDialog(ActivityHolder.getInstance().getTopActivity(),SignDialog.TYPE_SIGN_NO,data.money).show();
                        }else {
                            new SignDialog(ActivityHolder.getInstance().getTopActivity(),SignDialog.TYPE_SIGN_YES,"").show();
                        }

                    }

                    @Override
                    public void onError(String errmsg) {

                    }
                });
            } else if (entry.url.contains("contactUs")) {
                ActivityRouter.startCallMeActivity(ActivityHolder.getInstance().getTopActivity());
            } else if (entry.url.contains("inviteCode")) {
                ActivityRouter.startInviteActivity(ActivityHolder.getInstance().getTopActivity());
            }
        }
     }

    /**
     * Draws an anti-aliased rounded rectangle of radius roundPixels onto a new transparent
     * ARGB_8888 bitmap of the same size. It then draws the source with SRC_IN, so only pixels
     * inside the rounded shape keep the source colors. The input bitmap is only read, and the new
     * bitmap is returned.
     */
    public Bitmap roundCorners(Bitmap bitmap, int roundPixels) {
        // Mask bitmap
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // The mode is set only after the mask is drawn; with SRC_IN set first, the mask would be
        // composited against an empty bitmap and the result would stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Draw bitmap
        canvas.drawBitmap(bitmap, null, rect, paint);

        return roundCornerBitmap;
    }
}
