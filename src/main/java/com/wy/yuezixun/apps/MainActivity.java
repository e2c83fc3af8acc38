/*
 * Runs the app's main screen: a pager of fragments driven by a bottom bar, plus a floating
 * activity button and a chain of startup dialogs. initView registers for three broadcast actions,
 * builds the pages and asks the ShareConfigPresenter to refresh. When showData receives an
 * AppUpdateInfo, it stores the domain, sets up the activity button, and after a delay saves ad
 * settings and broadcasts them. It then starts showPopups, which shows each dialog only after the
 * previous one reports back. Tab callbacks switch pages and reload some of them, broadcasts stop
 * the bar's refresh indicators, and back presses either go back inside the disciple page or need a
 * double press to exit.
 */
package com.wy.yuezixun.apps;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.socialize.UMShareAPI;
import com.wy.yuezixun.apps.adapter.MainPagerAdapter;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.callback.OnItemMoveListener;
import com.wy.yuezixun.apps.callback.OnIndexSelectListener;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.presenter.ShareConfigPresenter;
import com.wy.yuezixun.apps.view.ActionView;
import com.wy.yuezixun.apps.view2.DataView;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.NewUserRewardDialog;
import com.wy.yuezixun.apps.ui.dialogs.NoticeDialog;
import com.wy.yuezixun.apps.ui.dialogs.SystemNotifyDialog;
import com.wy.yuezixun.apps.ui.dialogs.UpdateDialog;
import com.wy.yuezixun.apps.ui.fragment.main.DiscipleFragment;
import com.wy.yuezixun.apps.ui.fragment.main.HomeFragment;
import com.wy.yuezixun.apps.ui.fragment.main.MineFragment;
import com.wy.yuezixun.apps.ui.fragment.main.VideoFragment;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.VersionUtils;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.widget.BottomBar;
import com.wy.yuezixun.apps.widget.NoViewPager;

import java.util.ArrayList;
import java.util.List;

import wy.prolib.statusbar.StatusBarHelper;

public class MainActivity extends BaseActivity implements OnItemMoveListener, OnIndexSelectListener, DataView {

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    //顶部状态栏控制器
    private StatusBarHelper statusBar;
    private BottomBar bottomBar;
    private NoViewPager viewPager;
    private MainPagerAdapter adapter;
    /**
     * List order fixes the page indexes: Home 0 and Video 1, then Disciple 2 and Mine 3, or Mine 2
     * when the channel hides Disciple.
     */
    private List<BaseFragment> fragments;
    private ActionView actionView;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView activityImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        statusBar = StatusBarHelper.with(this);
        // onActionReceived compares against these exact strings, so senders must use the same
        // spelling.
        String[] filter = {"act_art_data_refersh_ok", "act_video_data_refersh_ok",
                "act_chanel_bottom_index"
        };
        registerActions(filter);
        // The presenter gets this activity as its DataView, and showData receives the result of
        // its refresh.
        actionView = new ShareConfigPresenter(this);
        rootLayout = findViewById(R.id.activity_root_ll);
        contentLayout = findViewById(R.id.activity_content);
        activityImage = findViewById(R.id.activity_img);
        //初始化ViewPager
        bottomBar = findViewById(R.id.bottom_bar);
        viewPager = findViewById(R.id.main_vp);
        initFragments();
        //初始化沉浸式顶部
        statusBar.statusBarDarkFont(false).init();
        // Runs after initFragments, so fragments and viewPager, which showData reads, are already
        // set.
        actionView.onRefresh();
    }

    @Override
    public void initListener() {
        // Uses the same "_hide" channel test that drops DiscipleFragment in initFragments, so the
        // bar and the pager leave out the same tab.
        if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
            bottomBar.hideTab(2);
        }
    }


    private void initFragments() {
        if (bottomBar != null) {
            // Set only when the bar exists; without it no tab callbacks arrive and only the first
            // page is shown.
            bottomBar.setCallback(this);
        }
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance(this));
        fragments.add(VideoFragment.newInstance(this));
        String channel = ChannelUtils.getChannel(BaseApp.getInstance());
        if (!channel.contains("_hide")) {
            fragments.add(DiscipleFragment.newInstance(this));
        }
        fragments.add(MineFragment.newInstance(this));
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so adapter.getItem returns the
        // live instances the tab handlers cast and call.
        viewPager.setOffscreenPageLimit(fragments.size());
        onIndexSelected(0);
    }


    /**
     * Empty here; it is called on startup and after every tab switch, so work added here runs on
     * each page change.
     */
    @Override
    public void onIndexSelected(int index) {
    }


    @Override
    public void onTabSelected(int index, int previousIndex) {
        // Navigates to index, clamped to the last page. For example, 4 with
        // three pages gives index 2.
        int to = index;
        if (to >= adapter.getCount()) {
            to = adapter.getCount() - 1;
        }
        viewPager.setCurrentItem(to);
        // Only the Disciple and Mine pages reload when selected; Home and Video reload when their
        // tab is tapped again, in onTabReselected.
        if (adapter.getItem(to) instanceof DiscipleFragment) {
            ((DiscipleFragment) adapter.getItem(to)).refreshData(true);
        } else if (adapter.getItem(to) instanceof MineFragment) {
            ((MineFragment) adapter.getItem(to)).loadData(true);
        }
        onIndexSelected(to);
    }

    @Override
    public void onTabReselected(int index, int previousIndex) {
        // The indicator is stopped first, then restarted for tabs 0 and 1; for other tabs it is
        // only stopped.
        bottomBar.stopRefresh(index);
        switch (index) {
            case 0:
                bottomBar.refresh(index);
                if (adapter.getItem(index) instanceof HomeFragment) {
                    ((HomeFragment) adapter.getItem(index)).refresh();
                }
                break;
            case 1:
                bottomBar.refresh(index);
                if (adapter.getItem(index) instanceof VideoFragment) {
                    ((VideoFragment) adapter.getItem(index)).refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionReceived(Intent intent, String action) {
        super.onActionReceived(intent, action);
        // Page loads broadcast these actions when they finish, which stops the spinning indicator
        // on tab 0 for articles or tab 1 for videos.
        if (action.equals("act_art_data_refersh_ok")) {
            Logger.e("文章刷新完成更新导航图标");
            if (bottomBar != null) {
                bottomBar.stopRefresh(0);
            }
        } else if (action.equals("act_video_data_refersh_ok")) {
            Logger.e("视频刷新完成更新导航图标");
            if (bottomBar != null) {
                bottomBar.stopRefresh(1);
            }
        } else if (action.equals("act_chanel_bottom_index")) {
            // A missing extra defaults to 0. Index 2 is honoured only when page 2 is
            // DiscipleFragment; on a "_hide" channel page 2 is MineFragment, so the request is
            // ignored.
            int index = intent.getIntExtra("index", 0);
            Logger.e("切换导航");
            if (index == 2) {
                if (adapter.getItem(index) instanceof DiscipleFragment) {
                    bottomBar.selectTab(2);
                }
            } else {
                bottomBar.selectTab(index);
            }
        }
    }


    @Override
    public void onError(String msg) {

    }

    @Override
    public void showData(final AppUpdateInfo info) {
        // Concatenating with "" stores the text "null" when domain is null rather than passing
        // null.
        UserPrefs.getInstance().setDomain(info.domain + "");
        viewPager.setOffscreenPageLimit(fragments.size());
        updateActiveButton(info);
        if (!isFinishing()) {
            // With no handler the method returns here, so neither the ad broadcast nor the popup
            // chain runs.
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (info.ad_position != null) {
                        if (info.ad_position.is_show) {
                            // Both prefs are written before the broadcast is sent, so receivers of
                            // "act_right_bottom_ad_index" can read the new icon and URL.
                            PrefsUtils.getInstance(context).putString("ad_pos_img", info.ad_position.icon);
                            PrefsUtils.getInstance(context).putString("ad_pos_linkurl", info.ad_position.url);
                            BroadcastHelper.sendAction(context, "act_right_bottom_ad_index");
                        }
                    }
                }
            }, 200);
        }
        // Starts the dialog chain at step 0; each step schedules the next one itself.
        showPopups(0, info);
    }

    /**
     * A null activeButton leaves the layout as it was. The button is shown only when is_show is
     * true and the icon is non-empty; otherwise it and the bar divider are hidden.
     */
    private void updateActiveButton(AppUpdateInfo info) {
        if (bottomBar != null) {
            if (info.activeButton != null) {
                if (info.activeButton.is_show && !TextUtils.isEmpty(info.activeButton.icon)) {
                    rootLayout.setVisibility(View.VISIBLE);
                    // GIFs are detected by the substrings ".gif" and ".GIF" only, so a mixed-case
                    // name such as ".Gif" loads as a still image.
                    if (info.activeButton.icon.contains(".gif") || info.activeButton.icon.contains(".GIF")) {
                        Glide.with(BaseApp.getInstance()).load(info.activeButton.icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(activityImage);
                    } else {
                        Glide.with(BaseApp.getInstance()).load(info.activeButton.icon).into(activityImage);
                    }

                    // The link is read back from prefs at click time, so a click always opens the
                    // most recently stored link.
                    PrefsUtils.getInstance(BaseApp.getInstance()).putString("activity_link", info.activeButton.url);
                    bottomBar.setDividerVisible(true);
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityRouter.openWebPage(context, PrefsUtils.getInstance(BaseApp.getInstance()).getString("activity_link", ""));
                        }
                    });
                } else {
                    rootLayout.setVisibility(View.GONE);
                    bottomBar.setDividerVisible(false);
                }
            }
        }
    }

    // Shows the startup dialogs one after another: update, notice, new-user reward, then the text notice (step 11).
    private void showPopups(final int step, final AppUpdateInfo info) {
        // Each step runs 300 ms after it is scheduled. A finishing activity or a null handler
        // stops the chain at that step.
        if (!isFinishing()) {
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (step) {
                        case 0:
                            // Only a result of 1 from comparing the installed version name with
                            // new_version can open UpdateDialog. Any other result, or is_download
                            // being false, goes straight to step 1.
                            int level = VersionUtils.compare(ChannelUtils.getVersionName(BaseApp.getInstance()), info.new_version);
                            Logger.e("isUpdate:" + level);
                            if (level == 1) {
                                if (info.is_download) {
                                    if (!isFinishing()) {
                                        (new UpdateDialog(context, info, new OnItemLongClickListener() {
                                            @Override
                                            public void onDialogResult(BaseDialog dialog, int which) {
                                                // The chain continues only when the dialog reports
                                                // which == 1; any other result leaves the later
                                                // steps unshown.
                                                if (which == 1) {
                                                    if (!isFinishing()) {
                                                        if (dialog != null) {
                                                            if (dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                    showPopups(1, info);
                                                }
                                            }
                                        })).show();
                                    }
                                } else {
                                    showPopups(1, info);
                                }
                            } else {
                                showPopups(1, info);
                            }
                            break;
                        case 1:
                            // The picture dialog opens only when a picture is set; if the activity
                            // is finishing at this point, the chain stops with no further step.
                            if (info.new_notice != null) {
                                if (!isFinishing()) {
                                    if (!TextUtils.isEmpty(info.new_notice.picture)) {
                                        (new NoticeDialog(context, info.new_notice.picture, info.new_notice.url, new OnItemLongClickListener() {
                                            @Override
                                            public void onDialogResult(BaseDialog dialog, int which) {
                                                showPopups(2, info);
                                            }
                                        })).show();
                                    } else {
                                        showPopups(2, info);
                                    }
                                }
                            } else {
                                showPopups(2, info);
                            }
                            break;
                        case 2:
                            // Every branch of this step moves on to step 11, whether or not the
                            // reward dialog is shown.
                            if (info.new_user_show_money != null) {
                                if (!isFinishing()) {
                                    if (info.new_user_show_money.is_show) {
                                        NewUserRewardDialog dialog = new NewUserRewardDialog(context, info.new_user_show_money.picture + "", new OnItemLongClickListener() {
                                            @Override
                                            public void onDialogResult(BaseDialog dialog, int which) {
                                                if (dialog != null) {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                                showPopups(11, info);
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        showPopups(11, info);
                                    }
                                } else {
                                    showPopups(11, info);
                                }
                            } else {
                                showPopups(11, info);
                            }
                            break;
                        // Steps other than 0, 1, 2 and 11 do nothing; the position of this default
                        // label does not change which case runs.
                        default:
                            break;
                        case 11:
                            // Final step: it reuses new_notice but shows its text notice, and it
                            // schedules nothing after it.
                            if (info.new_notice == null) {
                                return;
                            }
                            if (!isFinishing()) {
                                if (!TextUtils.isEmpty(info.new_notice.notice)) {
                                    SystemNotifyDialog dialog = new SystemNotifyDialog(context, "阅资讯通知", info.new_notice.notice, null, info.dismiss);
                                    dialog.show();

                                }
                            }
                            break;
                    }

                }
            }, 300);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the bar's touched index is 2, that page is DiscipleFragment and it can go back
        // does back navigate inside the page; every other case goes to exitApp.
        if (bottomBar == null) {
            exitApp();
        } else {
            int index = bottomBar.getTouchIndex();
            if (index == 2) {
                if (adapter.getItem(index) instanceof DiscipleFragment) {
                    if (((DiscipleFragment) adapter.getItem(index)).canGoBack()) {
                        ((DiscipleFragment) adapter.getItem(index)).goBack();
                    } else {
                        exitApp();
                    }
                } else {
                    exitApp();
                }
            } else {
                exitApp();
            }
        }
    }

    private void exitApp() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast; a
        // press at 11500 ms (1500 apart) finishes; a press at 12500 ms (2500 apart) shows the
        // toast again and resets the time.
        if (currentTime - lastBackPressTime > 2 * 1000L) {
            Toast.makeText(BaseApp.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("====onresume");
        LinkedME.getInstance().setImmediate(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds link properties and a titled universal object, then requests a short URL; the result
     * is only logged.
     */
    public void createDeepLink() {
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("Demo");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        linkProperties.addControlParameter("LinkedME", "Demo");
        linkProperties.addControlParameter("View", "http://game.browser.qq.com/?ADTAG=newtabweb");

        LMUniversalObject linkedmeUniversalObject = new LMUniversalObject();
        linkedmeUniversalObject.setTitle("Demo");
        linkedmeUniversalObject.generateShortUrl(this, linkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMError error) {
                // A null error means the link was created and url holds it.
                if (error == null) {
                    Logger.e("生成的深度链接:" + url);
                } else {
                    Logger.e(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so its share flows receive the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // statusBar is null if initView never ran, hence the check.
        if (statusBar != null) {
            statusBar.destroy();
        }
    }


}
