/*
 * Turns a WeChatMessage into a WeChat SDK media object and hands it to a MediaCallback. share
 * picks by share type: text and an image that already carries a bitmap are wrapped directly. Other
 * images and web pages go to shareMedia, which gets a bitmap by compressing a local file on the
 * calling thread or by downloading a URL in an AsyncTask. shareBitmap then stores that bitmap as
 * the thumbnail of the ShareManager singleton's share content and builds the image or web page
 * object; the web page URL is also read from that singleton. So ShareManager.setShareContent must
 * already hold a message before any bitmap reaches shareBitmap.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.imagecompress.ImageCompressor;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMessage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于分享帮助类。
 */
public class ShareHelper {

    /**
     * 分享信息。
     *
     * @param message  WeChatMessage
     * @param listener MediaCallback
     */
    public static void share(WeChatMessage message, ShareBase.MediaCallback listener) {
        // Text, an image or a web page is shared. Any other type does nothing, and the
        // listener is never called.
        switch (message.getShareType()) {
            case WeChatConstants.SHARE_TEXT: {
                Logger.e("分享文字");
                WXTextObject mediaObject = new WXTextObject();
                mediaObject.text = message.getContent();
                listener.onSuccess(mediaObject);
            }
            break;
            case WeChatConstants.SHARE_IMAGE:
                Logger.e("分享图片");
                if (message.getImageBitmap() != null) {
                    listener.onSuccess(new WXImageObject(message.getImageBitmap()));
                } else {
                    // Code 1 asks for an image object and code 2, below, for a web page object;
                    // shareBitmap is where these codes are mapped.
                    shareMedia(1, message, listener);
                }
                break;
            case WeChatConstants.SHARE_WEBPAGE:
                Logger.e("分享网页");
                shareMedia(2, message, listener);
                break;
            default:
                break;
        }
    }

    /**
     * When isDownloadNeeded returns true, getImage is read as a local file path; when it returns
     * false, getImage is read as a URL and fetched off the calling thread.
     */
    private static void shareMedia(final int type, final WeChatMessage message, final ShareBase.MediaCallback listener) {

        if (message.isDownloadNeeded()) {
            try {
                // Compression runs synchronously here, so on this branch the listener is called
                // before shareMedia returns.
                ImageCompressor compressor = new ImageCompressor(BaseApp.getInstance());
                Bitmap bitmap = compressor.compressToBitmap(new File(message.getImage()));
                shareBitmap(type, bitmap, listener);
                Log.e("media", "压缩走你---");
            } catch (IOException e) {
                // If compression fails, the same file is decoded scaled to the screen size
                // instead; a file that is no image is reported as a failure, as a failed download is.
                Log.e("media", "压缩异常走你:" + e.getMessage());
                Bitmap bitmap = ToastUtils.decodeBitmap(message.getImage(), ToastUtils.getScreenWidth(BaseApp.getInstance()),
                                                     ToastUtils.getScreenHeight(BaseApp.getInstance()));
                if (bitmap != null) {
                    shareBitmap(type, bitmap, listener);
                } else {
                    listener.onFailure("no have share bitmap");
                }
            }
        } else {
            // On this branch shareMedia returns at once, and the listener is called later from
            // onPostExecute, which AsyncTask runs on the main thread.
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected void onPreExecute() {
                    Log.e("media", "asyncTask_onPreExecute");
                    super.onPreExecute();
                }

                @Override
                protected Bitmap doInBackground(Void... params) {

                    Log.e("media", "asyncTask_doInBackground:" + message.getImage());
                    try {
                        URL url = new URL(message.getImage());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // A connect or read that takes longer than 5 seconds throws, so it ends in
                        // the catch below and falls back to the thumbnail.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.setDoInput(true);
                        conn.setDoOutput(false);
                        // A status other than 200 leads to null and then to onFailure. An
                        // exception instead yields the message's thumbnail. A response that is not
                        // an image also gives null from decodeStream.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = new BufferedInputStream(conn.getInputStream());
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                            return bitmap;
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        Log.e("media", "下载异常:" + e.getMessage());
                        return message.getThumbnail();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    Log.e("media", "asyncTask_onPoastExecute");
                    if (bitmap != null) {
                        // The copy is mutable ARGB_8888, so a Canvas can draw on it. It is filled
                        // white and the original is drawn back over it at the origin with the same
                        // size. Transparent areas of the image therefore end up on white.
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(copy);
                        canvas.drawColor(Color.WHITE);

                        canvas.drawBitmap(bitmap, 0, 0, null);

                        shareBitmap(type, copy, listener);
                    } else {
                        listener.onFailure("no have share bitmap");
                    }
                    super.onPostExecute(bitmap);
                }
            }.execute();
        }
    }

    private static void shareBitmap(int type, Bitmap bitmap, ShareBase.MediaCallback listener) {
        // The thumbnail is set for both codes. For a web page the bitmap reaches only this shared
        // content, not the WXWebpageObject.
        ShareManager.getInstance().getShareContent().setThumbnail(bitmap);
        // A code other than 1 or 2 calls neither listener method.
        if (type == 1) {
            listener.onSuccess(new WXImageObject(bitmap));
        } else if (type == 2) {
            WXWebpageObject webpage = new WXWebpageObject();
            Logger.e("分享网页_地址:" + ShareManager.getInstance().getShareContent().getUrl());
            webpage.webpageUrl = ShareManager.getInstance().getShareContent().getUrl();

            listener.onSuccess(webpage);
        }
    }

}
