/*
 * Wraps the two server calls around a share: shareArticle asks for ShareContent for an article and
 * channel, and reportShareInfo reports a finished share. shareArticle stamps the returned content
 * with the channel tag that ShareManager.share routes on. reportShareInfo sends that content's
 * fields back, plus the app key chosen from the saved wechat_share_config. Both post through
 * HttpHelper with the application context and reach callers only through the ShareCallbacks
 * interfaces.
 */
package com.wy.yuezixun.apps.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.api.BaseResp2;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo.ShareAppInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.Logger;

import java.util.HashMap;

import http.HttpHelper;
import app.callback.ResultCallback;

public class ShareRequests {

    /**
     * type and shareWechat are sent as given, and shareWechat also becomes the shareTag on the
     * returned content; requestID is sent only when non-empty.
     */
    public static void shareArticle(final Article article, final String type, final String shareWechat, final ShareCallbacks.ShareInfoCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", "1");
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("artID", article.artID );
        map.put("os", "android");
        map.put("type", type);
        map.put("artTypID", article.artTypID);
        map.put("sharewechat", shareWechat); //分享渠道
        if(!TextUtils.isEmpty(article.requestID)){
            map.put("requestID",article.requestID);
        }
        HttpHelper.post("http://service.example/share", new ResultCallback<CommonObjResp<ShareContent>>() {
            @Override
            public void onResult(CommonObjResp<ShareContent> shareContentCommonObjResp) {
                handleResult(shareContentCommonObjResp);
            }

            // The callback fires only when err_code is "200" and data is non-null; any other reply
            // produces no callback.
            public void handleResult(CommonObjResp<ShareContent> resp) {
                if (callback != null) {
                    if (resp.err_code.equals("200")) {
                        if (resp.data != null) {
                            resp.data.shareTag = shareWechat;
                            callback.onShareInfo(resp.data);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        }, map, BaseApp.getInstance(), null);
    }

    /**
     * Every field is put into the map even when its value is null, unlike shareArticle, which
     * skips an empty requestID.
     */
    public static void reportShareInfo(ShareContent content, final ShareCallbacks.ShareResultCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", "1");
        map.put("uid", UserPrefs.getInstance().getUid());

        map.put("os", "android");
        map.put("artID", content.artID);
        map.put("requestID", content.requestID);

        // The server-supplied sharewechat wins over the local shareTag; for example, an empty
        // sharewechat with shareTag "weixintmline" sends weixintmline and selects the timeline key
        // below.
        String tag = TextUtils.isEmpty(content.sharewechat) ? content.shareTag : content.sharewechat;
        map.put("sharewechat", tag);

        map.put("type", content.type);
        map.put("image", content.image);
        map.put("artTypID", content.artTypID);

        map.put("shareTimeLineDomain", content.shareTimeLineDomain);
        map.put("shareGroupmessageDomain", content.shareGroupmessageDomain);
        map.put("text", content.text);
        map.put("sharekey", content.sharekey);
        map.put("wxurl", content.wxurl);
        map.put("title", content.title);
        map.put("url", content.url);

        String shareInfo = WechatSp.with(BaseApp.getInstance()).getString("wechat_share_config", "");
        if(!TextUtils.isEmpty(shareInfo)){
            Gson gson = new Gson();
            ShareAppInfo appInfo = gson.fromJson(shareInfo, ShareAppInfo.class);
            if(appInfo!=null){
                // The timeline tag sends timeLineAppKeyID and any other tag, including qq, sends
                // groupAppKeyID; with no saved config, appKeyID is left out of the request.
                if (tag.equals("weixintmline")) {
                    map.put("appKeyID", appInfo.timeLineAppKeyID);
                } else {
                    map.put("appKeyID", appInfo.groupAppKeyID);
                }
            }
        }

        HttpHelper.post("http://service.example/sharedone", new ResultCallback<BaseResp2>() {
            @Override
            public void onResult(BaseResp2 resp) {
                handleResult(resp);
            }

            // Success requires a non-null response with err_code "200"; any other reply, like a
            // network error in onError, calls onShareFailed when a callback is set.
            public void handleResult(BaseResp2 response) {
                Logger.e("上报分享信息:"+response);
                if (callback != null) {
                    if (response != null && response.err_code.equals("200")) {
                        callback.onShareSuccess();
                    } else {
                        callback.onShareFailed();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onShareFailed();
                }
            }
        }, map, BaseApp.getInstance(), null);
    }
}
