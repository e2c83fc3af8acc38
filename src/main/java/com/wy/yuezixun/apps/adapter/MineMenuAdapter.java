/*
 * Binds the personal-centre list, with three row types: 0 is a grid of menu entries, 1 is a single
 * entry row and 2 is an image banner. Clicks from every row type go to handleMenuClick, which acts
 * on the entry's type field. Type 1 opens a URL, handing QQ scheme links to helpers and adding
 * fid, os and uid query parameters to other links before opening a web view. Type 2 matches
 * keywords in the URL to start screens, run a sign-in request or send broadcasts. Actions run on
 * the activity ActivityHolder reports as current, falling back to the activity given to the
 * constructor.
 */
package com.wy.yuezixun.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.video.item.GridMenuItem;
import com.wy.yuezixun.apps.video.item.SingleAdItem;
import com.wy.yuezixun.apps.video.item.VideoSectionItem;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.e.ShareCallbacks;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.model.MoneyResult;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.activity.BaskIncomeActivity;
import com.wy.yuezixun.apps.ui.activity.BindPhoneActivity;
import com.wy.yuezixun.apps.ui.activity.IncomeDetailsActivity;
import com.wy.yuezixun.apps.ui.activity.MyDataActivity;
import com.wy.yuezixun.apps.ui.activity.QrCodeActivity;
import com.wy.yuezixun.apps.ui.activity.RankingActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianRecordActivity;
import com.wy.yuezixun.apps.ui.dialogs.SignDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.util.List;

import wy.prolib.adapter.base.BaseMultiTypeAdapter;
import wy.prolib.adapter.base.ItemViewHolder;
import wy.prolib.widget.IGridView;

/**
 * 个人中心多布局
 */

public class MineMenuAdapter extends BaseMultiTypeAdapter<ShareConstants, ItemViewHolder> {
    /**
     * Used by handleMenuClick only when ActivityHolder has no current activity.
     */
    private Activity activity;

    public MineMenuAdapter(Activity activity, List<ShareConstants> data) {
        super(data);
        this.activity = activity;
        // Type codes: 0 is the grid section, 1 is a single entry row and 2 is the banner.
        addItemType(0, R.layout.item_mine_gridview);
        addItemType(1, R.layout.v2_item_mine_linear);
        addItemType(2, R.layout.item_mine_banner);
    }

    @Override
    protected void convert(final ItemViewHolder holder, ShareConstants item) {
        //固定九宫格
        switch (item.getItemType()) {
            case 0:
                // Type-0 items are expected to be VideoSectionItem instances that carry the grid's
                // entries.
                IGridView gridView = (IGridView) holder.getView(R.id.mine_gv);
                final List<IncomeInfo.MenuEntry> menuItems = ((VideoSectionItem) item).getList();
                // The grid is padded to whole rows of 4 with placeholder entries. For example, 6
                // entries give 6 % 4 = 2, so 4 - 2 = 2 placeholders are added, making 8. Because
                // the item's own list is changed in place, a later bind of the same item finds a
                // multiple of 4 and adds nothing more.
                if (menuItems.size() % 4 != 0) {
                    int count = 4 - menuItems.size() % 4;
                    for (int i = 0; i < count; i++) {
                        IncomeInfo.MenuEntry entry = new IncomeInfo.MenuEntry();
                        entry.isZhanwei = true;
                        menuItems.add(entry);
                    }
                }
                // A fresh MineGridAdapter is built on each bind over the padded list.
                gridView.setAdapter(new MineGridAdapter(menuItems));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position indexes the padded list, so a tap on a placeholder
                        // reaches handleMenuClick and is ignored there.
                        IncomeInfo.MenuEntry entry = menuItems.get(position);
                        handleMenuClick(entry, position);
                    }
                });
                break;
            case 1:
                // Entry may be null. Then the row is cleared, so a recycled row keeps nothing of
                // another entry, and the click is dropped in handleMenuClick.
                final IncomeInfo.MenuEntry entry = ((SingleAdItem) item).getEntry();
                ImageView imageView = (ImageView) holder.getView(R.id.gv_icon);
                if (entry != null) {
                    Glide.with(BaseApp.getInstance()).load(entry.image).into(imageView);
                    holder.setText(R.id.gv_title, entry.title + "");
                    TextView tvSmallTip = (TextView) holder.getView(R.id.gv_small);
                    if (!TextUtils.isEmpty(entry.text)) {
                        tvSmallTip.setText(entry.text + "");
                    } else {
                        tvSmallTip.setText("");
                    }
                } else {
                    Glide.clear(imageView);
                    imageView.setImageDrawable(null);
                    holder.setText(R.id.gv_title, "");
                    holder.setText(R.id.gv_small, "");
                }
                // The adapter position is read when the click happens, not when the row is bound.
                // handleMenuClick uses it only in its log line.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        handleMenuClick(entry, holder.getAdapterPosition());
                    }
                });
                break;
            case 2:
                BGABanner bgaHeader = (BGABanner) holder.getView(R.id.bgaBanner);
                final List<IncomeInfo.MenuEntry> menuBanner = ((GridMenuItem) item).getList();
                //设置头部banner轮播图
                if (menuBanner != null && menuBanner.size() > 0) {
                    bgaHeader.setVisibility(View.VISIBLE);
                    bgaHeader.setAutoPlayAble(menuBanner.size() == 1 ? false : true);
                    bgaHeader.setData(menuBanner, null);
                    bgaHeader.setAdapter(new BGABanner.Adapter<ImageView, IncomeInfo.MenuEntry>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable IncomeInfo.MenuEntry model, int position) {
                            // Logs the page index and image URL, then loads that page's image with
                            // Glide.
                            Logger.d(position + "<banner_img:" + model.image);
                            Glide.with(BaseApp.getInstance()).load(model.image).into(itemView);
                        }
                    });
                    bgaHeader.setDelegate(new BGABanner.Delegate<ImageView, IncomeInfo.MenuEntry>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, IncomeInfo.MenuEntry model, int position) {
                            // A banner tap goes through the same dispatch as grid and row clicks.
                            handleMenuClick(model, position);
                        }
                    });
                } else {
                    bgaHeader.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Does nothing for a null entry or a placeholder. Otherwise it picks the target activity and
     * switches on entry.type. Only types 1 and 2 do anything beyond logging, and pos is used only
     * in the log line.
     */
    public void handleMenuClick(IncomeInfo.MenuEntry entry, int pos) {
        if (entry == null) return;
        if (entry.isZhanwei) return;
        int type = entry.type;
        String url = entry.url;
        Activity targetActivity = null;
        // ActivityHolder's current activity is preferred, and the adapter's own activity is used
        // when there is none.
        if (ActivityHolder.getInstance().getCurrentActivity() == null) {
            targetActivity = activity;
        } else {
            targetActivity = ActivityHolder.getInstance().getCurrentActivity();
        }
        final Activity current = targetActivity;
        Logger.e(">>>中心菜单点击:" + type + ",list:" + entry.list + ",pos:" + pos + ",url:" + url);
        switch (type) {
            case 1:
                // QQ group and QQ chat scheme URLs are handed to their helpers and return early,
                // so they never get query parameters added.
                if (url.startsWith("mqqopensdkapi://")) {
                    Logger.e("是第三方跳转到qq群的地址");
                    ToastUtils.openQQGroupUrl(current, url);
                    return;
                } else if (url.startsWith("mqqwpa://")) {
                    Logger.e("是第三方跳转到QQ好友的地址");
                    ToastUtils.openQQChatUrl(current, url);
                    return;
                }
                if (url.contains("?")) {
                    int index = url.lastIndexOf("?");
                    Logger.e("url包含参数：" + index + ",url_lenth:" + url.length());
                    if (index == url.length() - 1) {
                        //?号在结尾
                        url += "fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
                    } else {
                        if (url.lastIndexOf("&") == url.length() - 1) {
                            Logger.e("不不需要添加&");
                            //&号在尾部
                            url += "fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
                        } else {
                            Logger.e("需要添加&");
                            //需要添加&符号
                            url += "&" + "fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
                        }
                    }
                } else {
                    Logger.e("url不不不包含问号及参数");
                    url += "?fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
                }

                // This logs entry.url, the value before parameters were added. The web view
                // receives the extended url.
                Logger.e("type_1_url:" + entry.url);
                ActivityRouter.openWebView(current, url, entry.title);

                break;
            case 2:
                // The keywords are tested in order and the first match wins. "tixianRecord" must
                // stay ahead of "tixian", because any URL containing the first also contains the
                // second.
                if (url.contains("signIn")) {
                    // On success the app broadcasts a money-update action and shows the sign
                    // dialog with the amount earned. Otherwise it shows the dialog of type
                    // TYPE_SIGN_YES with an empty amount.
                    StatisticsApi.signIn(new ShareCallbacks.DataCallback() {
                        @Override
                        public void onData(MoneyResult data) {
                            if (data.success) {
                                BroadcastHelper.sendAction(BaseApp.getInstance(), "act_click_sign_in_update_money");
                                new SignDialog(current, SignDialog.TYPE_SIGN_NO, data.money).show();
                            } else {
                                new SignDialog(current, SignDialog.TYPE_SIGN_YES, "").show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                } else if (url.contains("contactUs")) {
                    ActivityRouter.startCallMeActivity(current);
                } else if (url.contains("inviteCode")) {
                    ActivityRouter.startInviteActivity(current);
                } else if (url.contains("tixianRecord")) {
                    current.startActivity(new Intent(current, TiXianRecordActivity.class));
                } else if (url.contains("tixian")) {
                    current.startActivity(new Intent(current, TiXianActivity.class));
                } else if (url.contains("ranking")) {
                    current.startActivity(new Intent(current, RankingActivity.class));
                } else if (url.contains("incomeDetail")) {
                    current.startActivity(new Intent(current, IncomeDetailsActivity.class));
                } else if (url.contains("information")) {
                    current.startActivity(new Intent(current, MyDataActivity.class));
                } else if (url.contains("setting")) {
                    ActivityRouter.startSetActivity(current);
                } else if (url.contains("joinQQClub")) {
                    // The key is the text after the first "_". For example, "joinQQClub_abc"
                    // passes "abc". Without "_", nothing happens.
                    if (url.contains("_")) {
                        String[] arr = url.split("_");
                        String key = arr[1];
                        ToastUtils.joinQQGroup(current, key);
                    }
                } else if (url.contains("jumpQQFriend")) {
                    // In the same way, "jumpQQFriend_123" opens the friend "123".
                    if (url.contains("_")) {
                        String[] arr = url.split("_");
                        String qq = arr[1];
                        ToastUtils.openQQFriend(current, qq);
                    }
                } else if (url.contains("artSearch")) {
                    ActivityRouter.startSearchActivity(current);
                } else if (url.contains("bottomSwitch")) {
                    // "bottomSwitch_2" broadcasts "act_chanel_bottom_index" with an "index" extra
                    // of 2. A non-numeric suffix is caught and nothing is sent.
                    if (url.contains("_")) {
                        try {
                            String[] arr = url.split("_");
                            String position = arr[1];
                            int index = Integer.parseInt(position);
                            Intent intent = new Intent("act_chanel_bottom_index");
                            intent.putExtra("index", index);
                            BroadcastHelper.sendIntent(mContext, intent);
                        } catch (NumberFormatException e) {

                        }

                    }
                } else if (url.contains("baskIncome")) {
                    // The share screen receives the user's total money and the stored "qrcode"
                    // preference, which defaults to an empty string. The click is reported after
                    // the screen is started.
                    current.startActivity(new Intent(current, BaskIncomeActivity.class)
                            .putExtra("money", UserPrefs.getInstance().getTotalMoney()).putExtra("erweima", PrefsUtils.getPreferences(BaseApp.getInstance()).getString("qrcode", "")));
                    //上报晒收入按钮点击
                    StatisticsApi.reportBaskClick();
                } else if (url.contains("bindPhone")) {
                    current.startActivity(new Intent(current, BindPhoneActivity.class));
                } else if (url.contains("openNotification")) {
                    ToastUtils.openNotificationSettings(current);
                } else if (url.contains("qrcode")) {
                    current.startActivity(new Intent(current, QrCodeActivity.class));
                }
                break;
        }
    }
}
