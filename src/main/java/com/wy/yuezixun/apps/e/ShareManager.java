/*
 * Routes a ShareContent to one of three share paths chosen by its shareTag: the Wechat SDK screen,
 * a jump through WXEntryActivity using per-channel app keys, or a Umeng ShareAction for QQ and
 * Qzone. For the two Wechat tags, the choice rests on the JSON saved in WechatSp under
 * wechat_share_config and on whether its key and package fields for that channel are filled. Both
 * Wechat paths put the content and callback on the wxapi ShareManager singleton and then start an
 * activity from the top activity held by ActivityHolder. The class itself is a lazily created
 * singleton.
 */
package com.wy.yuezixun.apps.e;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo.ShareAppInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.ShareChannel;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.WechatShareConfig;
import com.wy.yuezixun.apps.wxapi.NativeShareActivity;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ImageShareImpl;
import com.wy.yuezixun.apps.wxapi.sdk.impl.WeChatMessageImpl;

/**
 * 简介：统一管理分享组件
 */
public class ShareManager {
    /**
     * Starts as WX_QQ and is changed only by the qq and qzone branches of share; the Wechat
     * branches leave it as it was.
     */
    ShareChannel shareMedia = ShareChannel.WX_QQ;
    private static ShareManager instance;
    private ShareManager(){}
    /**
     * Double-checked locking creates the single instance on the first call; later calls return
     * that same object.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without calling the callback when content or the top activity is null. A tag other
     * than weixin, weixintmline, qq or qzone matches no branch, so nothing is shared and the
     * callback never fires.
     */
    public void share(final ShareContent content, final ShareBase.DownloadCallback callback) {
        if (content == null) return;
        Activity topActivity = ActivityHolder.getInstance().getTopActivity();
        if (topActivity == null) return;
        String tag = content.shareTag;
        //微信
        if(tag.equals("weixin")||tag.equals("weixintmline")){
            // An empty string means no config was saved, which sends both Wechat tags to the SDK
            // path.
            String shareInfo = WechatSp.with(BaseApp.getInstance()).getString("wechat_share_config", "");
            if (TextUtils.isEmpty(shareInfo)) {
                Logger.e("a1111111111");
                shareByWechatSdk(content, callback);
            }else{
                Logger.e("a2222222222");
                Gson gson = new Gson();
                // A null parse result takes the final else below and also falls back to the SDK
                // path.
                ShareAppInfo appInfo = gson.fromJson(shareInfo, ShareAppInfo.class);
                if (appInfo != null) {
                    if(tag.equals("weixin")){
                        // The group tag needs both groupAppKeyID and groupAppPkgName; if either is
                        // empty it uses the SDK path. The chosen pair is written to WechatSp under
                        // share_appid_s and share_apppkg_s before the jump starts.
                        if (!TextUtils.isEmpty(appInfo.groupAppKeyID) && !TextUtils.isEmpty(appInfo.groupAppPkgName)) {
                            WechatSp.with(BaseApp.getInstance()).putString("share_appid_s", appInfo.groupAppKeyID);
                            WechatSp.with(BaseApp.getInstance()).putString("share_apppkg_s", appInfo.groupAppPkgName);
                            shareByWechatActivity(content, callback);
                            Logger.e("a444444444");
                        } else {
                            shareByWechatSdk(content, callback);
                            Logger.e("a33333333");
                        }
                    }

                    // Same rule for the timeline tag but with the timeline key and package; a
                    // config that fills only the group fields sends weixintmline to the SDK path.
                    // These two ifs are separate, but a tag equals at most one of them.
                    if(tag.equals("weixintmline")){
                        if (!TextUtils.isEmpty(appInfo.timeLineAppKeyID) && !TextUtils.isEmpty(appInfo.timeLineAppPkgName)) {
                            Logger.e("a666666666");
                            WechatSp.with(BaseApp.getInstance()).putString("share_appid_s", appInfo.timeLineAppKeyID);
                            WechatSp.with(BaseApp.getInstance()).putString("share_apppkg_s", appInfo.timeLineAppPkgName);
                            shareByWechatActivity(content, callback);
                        } else {
                            Logger.e("a55555555");
                            shareByWechatSdk(content, callback);
                        }
                    }
                }else{
                    Logger.e("a777777777");
                    shareByWechatSdk(content, callback);
                }
            }
        }

        // These checks also run after a Wechat branch has handled the call; since a tag matches
        // only one string, at most one path runs per call.
        if(tag.equals("qq")){
            shareMedia = ShareChannel.WX_QQ;
            shareByUmeng(SHARE_MEDIA.QQ,content,callback);
        }

        if(tag.equals("qzone")){
            shareMedia = ShareChannel.WX_QZONE;
            shareByUmeng(SHARE_MEDIA.QZONE,content,callback);
        }

    }

    //使用wechatsdk分享
    public void shareByWechatSdk(ShareContent content, ShareBase.DownloadCallback downloadCallback) {

        // Timeline shares link to wxurl and every other tag links to url; isQrcode is copied into
        // the saved flag.
        ImageShareImpl imageShare = new ImageShareImpl(content.shareTag, content.text, content.image, content.shareTag.equals("weixintmline") ? content.wxurl : content.url);
        imageShare.saved = content.isQrcode;
        // Content and callback travel through the wxapi ShareManager singleton rather than the
        // Intent, which carries no extras.
        com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager.getInstance()
                .setShareWebpageContent(imageShare)
                .setShareCallback(downloadCallback);

        Intent intent = new Intent(BaseApp.getInstance(),NativeShareActivity.class);
        // The top activity is fetched again here rather than passed in; the Intent is built on the
        // application context, started from the top activity, and given the Wechat enter and exit
        // animations.
        ActivityHolder.getInstance().getTopActivity().startActivity(intent);
        ActivityHolder.getInstance().getTopActivity().overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);
    }

    //使用微信跳转方式分享
    private void shareByWechatActivity(ShareContent content, ShareBase.DownloadCallback callback) {
        // restoreShareConfig runs before the message is built; share has just stored the channel's
        // app id and package in WechatSp.
        WechatShareConfig.restoreShareConfig(BaseApp.getInstance());

        WeChatMessageImpl message = new WeChatMessageImpl(BaseApp.getInstance());
        message.shareTag = content.shareTag;
        message.title = content.title;
        message.content = content.text;
        message.image = content.image;
        // Same link rule as the SDK path: wxurl for weixintmline, url otherwise.
        message.webUrl = content.shareTag.equals("weixintmline") ? content.wxurl : content.url;

        // isbase64 is what sets needDownload here, whereas the SDK path uses isQrcode instead.
        message.needDownload = content.isbase64;

        com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager.getInstance().setShareCallback(callback)
                .setShareContent(message);
        // As on the SDK path, the message reaches WXEntryActivity through the wxapi singleton, and
        // the Intent carries no extras.
        Intent intent = new Intent(BaseApp.getInstance(), WXEntryActivity.class);
        ActivityHolder.getInstance().getTopActivity().startActivity(intent);
        ActivityHolder.getInstance().getTopActivity().overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);
    }

    //友盟分享
    private void shareByUmeng(SHARE_MEDIA platform, final ShareContent content, final ShareBase.DownloadCallback callback) {
        // Picks the image: an empty image string uses the imageRes resource; a base64 string is
        // decoded into a bitmap bounded by the screen width and height, falling back to imageRes
        // when decoding returns null; any other string is treated as an image URL.
        UMImage image;
        if(TextUtils.isEmpty(content.image)){
            image = new UMImage(ActivityHolder.getInstance().getTopActivity() , content.imageRes);
        }else{
            if(content.isbase64){//如果是base64图片
                Bitmap bitmap = ToastUtils.base64ToBitmap(content.image, ToastUtils.getScreenWidth(BaseApp.getInstance()), ToastUtils.getScreenHeight(BaseApp.getInstance()));
                if(bitmap!=null){
                    image = new UMImage(ActivityHolder.getInstance().getTopActivity() , bitmap);
                }else{
                    image = new UMImage(ActivityHolder.getInstance().getTopActivity() , content.imageRes);
                }
            }else{//如果是图片url
                image = new UMImage(ActivityHolder.getInstance().getTopActivity() , content.image);
            }
        }

        Logger.e("sahre_img:"+content.image);
        Logger.e("sahre_title:"+content.title);
        Logger.e("sahre_text:"+content.text);
        Logger.e("sahre_wxurl:"+content.wxurl);
        Logger.e("sahre_url:"+content.url);
        // The second assignment overwrites the first, so QUALITY compression is the setting that
        // takes effect, with PNG output.
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        image.compressFormat = Bitmap.CompressFormat.PNG;

        ShareAction action = new ShareAction(ActivityHolder.getInstance().getTopActivity());
        // Each Umeng event is passed to the DownloadCallback tagged with content.shareTag: start,
        // result as success, error with the throwable's message, and cancel. A null callback skips
        // the forwarding but still shares.
        action.setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        if(callback!=null){
                            callback.onStart(content.shareTag);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e("友盟分享ok");
                        if(callback!=null){
                            callback.onSuccess(content.shareTag);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.e("友盟分享失败:"+throwable.getMessage());
                        if(callback!=null){
                            callback.onError(content.shareTag,throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.e("友盟分享取消");
                        if(callback!=null){
                            callback.onCancel(content.shareTag);
                        }
                    }
                });
        // A non-empty url shares a web card with the image as thumbnail, plus title and text;
        // otherwise the image alone is shared with the text. Only url is used here, while wxurl is
        // only logged.
        if(!TextUtils.isEmpty(content.url)){
            UMWeb web = new UMWeb(content.url);
            web.setThumb(image);
            web.setTitle(content.title);
            web.setDescription(content.text);
            action.withMedia(web).withText(content.text);
            action.share();
        }else{
            action.withMedia(image).withText(content.text);
            action.share();
        }
    }

}
