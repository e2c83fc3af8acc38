/*
 * Exposes native methods to page script under the name "mobile" in a WebView, once bindFor has
 * decided for each page whether that page may see them. Page calls fall into three groups. Getters
 * read user profile, version and channel values from preferences. Share requests turn JSON or a
 * base64 image into a ShareContent and pass it to the hosting activity (or its DiscipleFragment)
 * or to ShareManager. Navigation calls open pages, close the web screen or switch the main tab.
 * Most forwarding goes to the activity and fragment given at construction, while navigation calls
 * use whatever activity ActivityHolder reports as current.
 */
package com.wy.yuezixun.apps.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.GaojiaWebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.QrCodeActivity;
import com.wy.yuezixun.apps.ui.activity.WebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.WebVideoDetailActivity;
import com.wy.yuezixun.apps.ui.dialogs.ProgressDialog2;
import com.wy.yuezixun.apps.ui.fragment.main.DiscipleFragment;

public class WebJsBridge {
    /**
     * Hosting screen. Forwarding methods test its concrete type and do nothing when it matches
     * none of the activity types they list.
     */
    private Activity mActivity;
    /**
     * Read only when mActivity is a MainActivity, and then used only if it is a DiscipleFragment.
     */
    private BaseFragment fragment;

    public WebJsBridge(Activity activity, BaseFragment fragment) {
        this.mActivity = activity;
        this.fragment = fragment;
    }

    /**
     * 页面跳转前调用: 只有本应用的页面(与打开的地址或配置的域名同源)挂上 window.mobile, 其他站点的页面拿不到
     */
    public void bindFor(WebView view, String pageUrl, String openedUrl) {
        // The interface is attached when the new page shares an origin with the URL the screen was
        // opened with, or with the domain held in UserPrefs. Otherwise it is removed, so moving
        // from an own page to another site drops window.mobile. The WebView applies the change to
        // the page that loads next, which is why this runs before navigation.
        if (sameOrigin(pageUrl, openedUrl) || sameOrigin(pageUrl, UserPrefs.getInstance().domain())) {
            view.addJavascriptInterface(this, "mobile");
        } else {
            view.removeJavascriptInterface("mobile");
        }
    }

    /**
     * Origins match only when host (compared ignoring case), scheme (compared exactly) and port
     * all agree. getPort gives -1 when no port is written, so a URL with an explicit default port
     * and the same URL without one count as different. A page URL with no host never matches.
     */
    private static boolean sameOrigin(String a, String b) {
        Uri x = Uri.parse(a), y = Uri.parse(b);
        return x.getHost() != null && x.getHost().equalsIgnoreCase(y.getHost())
                && TextUtils.equals(x.getScheme(), y.getScheme()) && x.getPort() == y.getPort();
    }

    /**
     * Page script calls these annotated methods on a WebView background thread, not on the UI
     * thread.
     */
    @JavascriptInterface
    public String os() {
        return "android";
    }

    @JavascriptInterface
    public String getUid() {
        return UserPrefs.getInstance().getUid();
    }

    @JavascriptInterface
    public int getVersionCode() {
        // The value comes from ChannelUtils with the application context, so it does not depend on
        // the hosting activity.
        Logger.e("AppInfosUtils.getVersionCode(BaseApp.getInstance()):" + ChannelUtils.getVersionCode(BaseApp.getInstance()));
        return ChannelUtils.getVersionCode(BaseApp.getInstance());
    }

    @JavascriptInterface
    public String getVersionName() {
        return ChannelUtils.getVersionName(BaseApp.getInstance());
    }

    //空实现
    @JavascriptInterface
    public void share(String json) {
    }

    //分享
    @JavascriptInterface
    public void toShare(String actId, String shareJson) {
        Logger.e("share_Tag:" + actId);
        Logger.e("share_json:" + shareJson);
        // Empty JSON is ignored. The actId from the page overwrites any shareTag parsed from the
        // JSON before the content goes to shareBase.
        if (!TextUtils.isEmpty(shareJson)) {
            ShareContent shareContent = new Gson().fromJson(shareJson, ShareContent.class);
            shareContent.shareTag = actId;
            shareBase(shareContent);
        }
    }

    @JavascriptInterface
    public void apprenticeShare(String actId, String shareJson) {
        Logger.e("apprenticeShare_Tag:" + actId);
        Logger.e("apprenticeShare_json:" + shareJson);
        if (!TextUtils.isEmpty(shareJson)) {
            ShareContent shareContent = new Gson().fromJson(shareJson, ShareContent.class);

            // The "copy" action copies only the link and shows a toast. It never reaches
            // shareBase.
            if (actId.equals("copy")) {
                ToastUtils.copyToClipboard(shareContent.link, BaseApp.getInstance());
                ToastUtils.showToast("复制成功");
            } else {
                // The page JSON uses description and link, so these are copied into the text,
                // wxurl and url fields that the share flow reads.
                shareContent.shareTag = actId;
                shareContent.text = shareContent.description;
                shareContent.wxurl = shareContent.link;
                shareContent.url = shareContent.link;
                shareBase(shareContent);
            }

        }
    }

    @JavascriptInterface
    public void shareBase(ShareContent shareContent) {
        Logger.e("share_分享数据:" + shareContent.toString());
        if (mActivity != null) {
            // Routes by the concrete hosting activity. Each branch calls that screen's
            // requestShare with true, and unlisted activity types drop the request.
            if (mActivity instanceof WebDetailActivity) {
                ((WebDetailActivity) mActivity).requestShare(shareContent, true);
            } else if (mActivity instanceof GaojiaWebDetailActivity) {
                ((GaojiaWebDetailActivity) mActivity).requestShare(shareContent, true);
            } else if (mActivity instanceof WebVideoDetailActivity) {
                ((WebVideoDetailActivity) mActivity).requestShare(shareContent, true);
            } else if (mActivity instanceof MainActivity) {
                // Inside MainActivity a share is handled only when the bridge was built with a
                // DiscipleFragment; any other fragment or null drops it.
                if (fragment != null && fragment instanceof DiscipleFragment) {
                    ((DiscipleFragment) fragment).requestShare(shareContent, true);
                }
            } else if (mActivity instanceof DoWebViewActivity) {
                ((DoWebViewActivity) mActivity).requestShare(shareContent, true);
            }
        }
    }

    //获取分享的微信appIDkey
    @JavascriptInterface
    public String getAppidKey(String shareTag) {
        Logger.e("getAppidKey:" + shareTag);
        // The share config is stored as JSON in WechatSp under "wechat_share_config". When it is
        // missing or empty, the method returns "".
        String json = WechatSp.with(BaseApp.getInstance()).getString("wechat_share_config", "");
        String appKey = "";
        if (!TextUtils.isEmpty(json)) {
            AppUpdateInfo.ShareAppInfo appInfo = new Gson().fromJson(json, AppUpdateInfo.ShareAppInfo.class);
            if (appInfo != null) {
                // Only the tag "weixintmline" selects the timeline key; every other tag selects
                // the group key. An empty key in the config leaves the result as "".
                if (shareTag.equals("weixintmline")) {
                    if (!TextUtils.isEmpty(appInfo.timeLineAppKeyID)) {
                        appKey = appInfo.timeLineAppKeyID;
                    }
                } else {
                    if (!TextUtils.isEmpty(appInfo.groupAppKeyID)) {
                        appKey = appInfo.groupAppKeyID;
                    }
                }
            }
        }
        return appKey;
    }

    @JavascriptInterface
    public void getShareData(String shareJson) {
        Logger.e("share_json:" + shareJson);
        if (!TextUtils.isEmpty(shareJson)) {
            ShareContent shareContent = new Gson().fromJson(shareJson, ShareContent.class);
            Logger.e("share_分享数据:" + shareContent);
            // Share data is handed over for later use, not shared now. Only the three detail
            // activities accept it, so DoWebViewActivity and MainActivity ignore this call.
            if (shareContent != null && mActivity != null) {

                if (mActivity instanceof WebDetailActivity) {
                    ((WebDetailActivity) mActivity).setShareData(shareContent);
                } else if (mActivity instanceof WebVideoDetailActivity) {
                    ((WebVideoDetailActivity) mActivity).setShareData(shareContent);
                } else if (mActivity instanceof GaojiaWebDetailActivity) {
                    ((GaojiaWebDetailActivity) mActivity).setShareData(shareContent);
                }
            }
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        Logger.e("closeWeb----");
        if (mActivity != null) {
            // DoWebViewActivity is tested first. A subclass of both it and a later type would only
            // receive the first match.
            if (mActivity instanceof DoWebViewActivity) {
                Logger.e("DoWebViewActivity");
                ((DoWebViewActivity) mActivity).closeWeb();
            } else if (mActivity instanceof WebDetailActivity) {
                ((WebDetailActivity) mActivity).closeWeb();
            } else if (mActivity instanceof WebVideoDetailActivity) {
                ((WebVideoDetailActivity) mActivity).closeWeb();
            } else if (mActivity instanceof GaojiaWebDetailActivity) {
                ((GaojiaWebDetailActivity) mActivity).closeWeb();
            }
        }
    }

    @JavascriptInterface
    public void clickLookAll() {
        Logger.e("用户点击了查看全文按钮");
        if (mActivity != null) {
            // Only the two article detail screens react. In the other hosts the tap is logged and
            // dropped.
            if (mActivity instanceof WebDetailActivity) {
                ((WebDetailActivity) mActivity).clickLookAll();
            } else if (mActivity instanceof WebVideoDetailActivity) {
                ((WebVideoDetailActivity) mActivity).clickLookAll();
            }
        }
    }

    @JavascriptInterface
    public void lookAll(double progressBottom) {
        Logger.e("用户点击了查看全文按钮-bottom");
        Logger.e("用户点击了查看全文按钮-bottom:" + progressBottom);
        // The page's progress value is passed through unchanged to the detail screen's lookAll.
        if (mActivity != null) {
            if (mActivity instanceof WebDetailActivity) {
                ((WebDetailActivity) mActivity).lookAll(progressBottom);
            } else if (mActivity instanceof WebVideoDetailActivity) {
                ((WebVideoDetailActivity) mActivity).lookAll(progressBottom);
            }
        }
    }

    @JavascriptInterface
    public void jumpWeburl(String jumpUrl) {
        Logger.e("跳转链接");
        // Uses the current activity from ActivityHolder rather than mActivity, so a page can still
        // navigate when the bridge's own host is not the front screen. When no activity is
        // current, nothing happens.
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            ActivityRouter.openWebPage(ActivityHolder.getInstance().getCurrentActivity(), jumpUrl);
        }
    }

    @JavascriptInterface
    public void jumpWeburl(String url, String title) {
        Logger.e("跳转链接");
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            // The two-argument form opens through openWebView instead of openWebPage and trims
            // surrounding whitespace from the title.
            ActivityRouter.openWebView(ActivityHolder.getInstance().getCurrentActivity(), url, title.trim());
        }
    }

    //跳转扫码
    @JavascriptInterface
    public void startQrcodeAct() {
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            // Starts the scan screen from the current activity and does nothing when there is
            // none.
            ActivityHolder.getInstance().getCurrentActivity().startActivity(new Intent(ActivityHolder.getInstance().getCurrentActivity(), QrCodeActivity.class));
        }
    }

    //复制文字
    @JavascriptInterface
    public void copyText(String text) {
        Logger.e("copy_内容:" + text);
        // Copies through the application context, so it works whatever the hosting screen is, and
        // always shows the success toast.
        ToastUtils.copyToClipboard(text, BaseApp.getInstance());
        ToastUtils.showToast("复制成功");
    }


    /**
     * 功  能: 新增分享图片保存base64到本地
     *
     * @param : base64
     * @param : shareTag  分享平台.为""标识为全平台分享
     */
    @JavascriptInterface
    public void shareBase64Img(String shareTag, String base64) {
        Logger.e("shareBase64Img_tag:" + shareTag);
        Logger.e("shareBase64Img_baseStr:" + base64);
        // A null or empty image string ends the call before any file is written.
        if (base64 == null || base64.equals("")) {
            return;
        }
        // The decoded image is written to the path FileUtils supplies. ShareContent carries that
        // path as its fourth constructor argument, with isbase64 set.
        String path = FileUtils.getShareImageFile(BaseApp.getInstance()).getPath();
        boolean IsSaveSuccess = Base64ImageSaver.saveBase64Image(base64, path);
        ShareContent shareContent = new ShareContent(shareTag, "", "", path, "", "");
        shareContent.isbase64 = true;
        // A non-empty tag shares straight to that one platform through ShareManager. An empty tag
        // opens the all-platform share only when the host is a DoWebViewActivity. If the save
        // fails, neither path runs and the page gets no feedback.
        if (!TextUtils.isEmpty(shareTag)) {
            if (IsSaveSuccess) {
                Logger.e("单平台分享base64");
                // The dialog belongs to whichever activity is current at call time. The callbacks
                // dismiss it only while the current activity is still alive.
                ProgressDialog2 progressDialog = ProgressDialog2.create(ActivityHolder.getInstance().getCurrentActivity()).setMessage("").show();
                ShareManager.getInstance().share(shareContent, new SimpleShareCallback() {
                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        if (ActivityHolder.getInstance().getCurrentActivity() != null && !ActivityHolder.getInstance().getCurrentActivity().isFinishing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        // The saved image is deleted once the share ends in success or cancel.
                        FileUtils.deleteFile(path);
                        // Only the "qq" and "qzone" tags are counted by StatisticsApi.shareBask
                        // after a success.
                        if (shareTag.equals("qq") || shareTag.equals("qzone")) {
                            StatisticsApi.shareBask(shareTag);
                        }
                    }

                    @Override
                    public void onCancel(String tag) {
                        super.onCancel(tag);
                        if (ActivityHolder.getInstance().getCurrentActivity() != null && !ActivityHolder.getInstance().getCurrentActivity().isFinishing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        FileUtils.deleteFile(path);
                    }
                });
            }
        } else {
            //全平台分享
            if (IsSaveSuccess) {
                Logger.e("全平台分享base64");
                // All-platform sharing is supported only from DoWebViewActivity; other hosts keep
                // the saved file and show nothing.
                if (mActivity != null && mActivity instanceof DoWebViewActivity) {
                    ((DoWebViewActivity) mActivity).requestShare(shareContent, true);
                }
            }
        }
    }


    /**
     * 功  能: 新增分享图片保存base64到本地
     *
     * @param : Url  统计地址
     * @param : base64
     * @param : shareTag  分享平台.为""标识为全平台分享
     */
    @JavascriptInterface
    public void shareBase64ImgStatis(String shareTag, String base64, String Url) {
        // Same as the four-argument form with an empty click-count URL.
        shareBase64ImgStatis(shareTag, base64, Url, "");
    }


    /**
     * 功  能: 新增分享图片保存base64到本地
     *
     * @param : Url  统计地址
     * @param : base64
     * @param : shareTag  分享平台.为""标识为全平台分享
     * @param : shareClickUrl  分享点击计数统计
     */
    @JavascriptInterface
    public void shareBase64ImgStatis(String shareTag, String base64, String Url, String shareClickUrl) {
        Logger.e("shareBase64Img_tag:" + shareTag);
        Logger.e("shareBase64Img_baseStr:" + base64);
        Logger.e("shareBase64Img_统计url:" + Url);
        if (base64 == null || base64.equals("")) {
            return;
        }

        String path = FileUtils.getShareImageFile(BaseApp.getInstance()).getPath();
        boolean IsSaveSuccess = Base64ImageSaver.saveBase64Image(base64, path);

        ShareContent shareContent = new ShareContent(shareTag, "", "", path, "", "");
        shareContent.isbase64 = true;
        // Both statistics URLs travel with the content, so ShareManager and requestShare can see
        // them as well as the callback below.
        shareContent.statisUrl = Url;
        shareContent.shareClickUrl = shareClickUrl;
        if (!TextUtils.isEmpty(shareTag)) {
            if (IsSaveSuccess) {
                Logger.e("单平台分享base64");
                ProgressDialog2 progressDialog = ProgressDialog2.create(ActivityHolder.getInstance().getCurrentActivity()).setMessage("").show();
                ShareManager.getInstance().share(shareContent, new SimpleShareCallback() {
                    @Override
                    public void onStart(String tag) {
                        // Here the dialog is dismissed as soon as the share starts, not at its
                        // end. The dismissal in onSuccess repeats this under the same
                        // live-activity check.
                        super.onStart(tag);
                        if (ActivityHolder.getInstance().getCurrentActivity() != null && !ActivityHolder.getInstance().getCurrentActivity().isFinishing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        if (ActivityHolder.getInstance().getCurrentActivity() != null && !ActivityHolder.getInstance().getCurrentActivity().isFinishing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        FileUtils.deleteFile(path);

                        if (shareTag.equals("qq") || shareTag.equals("qzone")) {
                            if (!TextUtils.isEmpty(Url)) {
                                // Url is a path appended to a fixed base address. The report runs
                                // only for "qq" or "qzone" shares with a non-empty Url.
                                StatisticsApi.reportStatistics("http://api.example" + Url, shareTag, Url + "h5交互统计");
                            }
                        }
                    }

                    @Override
                    public void onCancel(String tag) {
                        super.onCancel(tag);
                        // Cancel only removes the saved image, since onStart has already handled
                        // the dialog.
                        FileUtils.deleteFile(path);
                    }
                });
            }
        } else {
            //全平台分享
            if (IsSaveSuccess) {
                Logger.e("全平台分享base64");
                // As in shareBase64Img, the all-platform share is available only when the host is
                // a DoWebViewActivity.
                if (mActivity != null && mActivity instanceof DoWebViewActivity) {
                    ((DoWebViewActivity) mActivity).requestShare(shareContent, true);
                }
            }
        }
    }

    //头像
    @JavascriptInterface
    public String headImg() {
        // This and the following getters return stored profile values from UserPrefs unchanged.
        return UserPrefs.getInstance().getHeadImgUrl();
    }

    @JavascriptInterface
    public String masterId() {
        return UserPrefs.getInstance().getMasterId();
    }

    //wechat  openId
    @JavascriptInterface
    public String openId() {
        return UserPrefs.getInstance().getOpenid();
    }

    @JavascriptInterface
    public String wxUnionid() {
        return UserPrefs.getInstance().getUnionid();
    }

    @JavascriptInterface
    public String sex() {
        return UserPrefs.getInstance().getSex();
    }

    @JavascriptInterface
    public String nickName() {
        return UserPrefs.getInstance().getNickname();
    }

    @JavascriptInterface
    public String erweima() {
        // Reads "qrcode" from the app preferences and returns "" when it was never stored.
        return PrefsUtils.getPrefs(BaseApp.getInstance()).getString("qrcode", "");
    }

    //固定 1
    @JavascriptInterface
    public int getFid() {
        // Always returns 1, whatever the user or page.
        return 1;
    }

    @JavascriptInterface
    public String domain() {
        return UserPrefs.getInstance().domain();
    }

    /**
     * 渠道名，读取 UMENG_CHANNEL
     */
    @JavascriptInterface
    public String getChannel() {
        // Reads the "UMENG_CHANNEL" meta-data from the app manifest through ChannelUtils and
        // returns it to the page as is.
        String channelStr = ChannelUtils.getMetaData(BaseApp.getInstance(), "UMENG_CHANNEL");
        Logger.e("给—渠道名channel:" + channelStr);
        return channelStr;
    }

    //加入qq群
    @JavascriptInterface
    public boolean joinQQClub(String qqKey) {
        // Returns the helper's boolean result to the page, using the hosting activity rather than
        // the current one.
        return ToastUtils.joinQQGroup(mActivity, qqKey);
    }

    @JavascriptInterface
    public boolean joinQQClubUrl(String qqKey) {
        return ToastUtils.openQQUrl(mActivity, qqKey);
    }

    //qq号跳转
    @JavascriptInterface
    public boolean jumpQQFriend(String url) {
        // jumpQQFriend, jumpQQFriendUrl and joinQQClubUrl all call the same openQQUrl helper with
        // their argument.
        return ToastUtils.openQQUrl(mActivity, url);
    }

    @JavascriptInterface
    public boolean jumpQQFriendUrl(String url) {
        return ToastUtils.openQQUrl(mActivity, url);
    }

    @JavascriptInterface
    public void artSearch() {
        // Opens search from the hosting activity, not from ActivityHolder's current one.
        ActivityRouter.startSearchActivity(mActivity);
    }

    @JavascriptInterface
    public void bottomSwitch(int index) {
        if (mActivity != null) {
            // The tab index goes out as an "act_chanel_bottom_index" broadcast, so a listener, not
            // this bridge, performs the switch.
            Intent intent = new Intent("act_chanel_bottom_index");
            intent.putExtra("index", index);
            BroadcastHelper.sendIntent(mActivity, intent);
            // When the call comes from a screen other than MainActivity, that screen closes so the
            // main screen with its switched tab is shown.
            if (!(mActivity instanceof MainActivity)) {
                //非首页切换Tab，finish掉页面
                mActivity.finish();
            }
        }
    }
}
