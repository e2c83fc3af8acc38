/*
 * Holds a WeChat message before it is sent; callers fill the public fields. getShareType chooses
 * the content kind by priority and sets url and transaction as a side effect, and getUrl runs it
 * first so url is current. getScene maps the share tag to an OpenSDK scene. Bitmaps are copied
 * onto a white background, the thumbnail is scaled to a fixed size, and the app logo is the
 * fallback thumbnail.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMessage;

import java.io.ByteArrayOutputStream;

public class WeChatMessageImpl implements WeChatMessage {

    private static final int THUMB_SIZE = 150;
    private int thumbWidth;
    private int thumbHeight;
    public String content;
    public String image;
    private String url;
    public String title;
    /**
     * Stays this constant until getShareType runs, which replaces it with the kind plus the
     * current time.
     */
    private String transaction = "sharewechat";
    private Bitmap thumbnail;
    private Bitmap imageBitmap;

    public String webUrl;
    public String musicUrl;
    public String videoUrl;

    public String miniprogramUrl;
    public String miniprogramUserName;
    public String extInfo = "";
    public int miniprogramType = 0;

    public String shareTag;
    /**
     * Returned by isDownloadNeeded; only that method changes it, and only to false.
     */
    public boolean needDownload;
    private Resources resources;

    public WeChatMessageImpl(Context context) {
        // Taken from the application context; used for loading the fallback logo.
        this.resources = context.getApplicationContext().getResources();
    }

    @Override
    public String getShareTag() {
        return shareTag;
    }

    @Override
    public int getScene() {
        // A non-empty miniprogramUrl always yields 0, as does any unrecognized tag. Otherwise
        // shareTag must be non-null, because equals is called on it.
        if (TextUtils.isEmpty(miniprogramUrl)) {
            if (shareTag.equals(WeChatConstants.SHARE_TAG_WEIXIN)) {
                return SendMessageToWX.Req.WXSceneSession;
            } else if (shareTag.equals(WeChatConstants.SHARE_TAG_TIMELINE) || shareTag.equals("weixintmline")) {
                return SendMessageToWX.Req.WXSceneTimeline;
            } else if (shareTag.equals(WeChatConstants.SHARE_TAG_FAVORITE)) {
                return SendMessageToWX.Req.WXSceneFavorite;
            }
        }
        return 0;
    }

    @Override
    public int getShareType() {
        // Only checked when image is set, in this order: web, mini program, music, video, then
        // plain image. Example: image, webUrl and musicUrl all set gives SHARE_WEBPAGE with url =
        // webUrl. With no image, the result is SHARE_TEXT and url is left unchanged.
        if (!TextUtils.isEmpty(image)) {
            if (!TextUtils.isEmpty(webUrl)) {
                url = webUrl;
                // Each call regenerates the transaction, so two calls in different milliseconds
                // give different ids.
                generateTransaction("webpage");
                return WeChatConstants.SHARE_WEBPAGE;
            } else if (!TextUtils.isEmpty(miniprogramUrl)) {
                url = miniprogramUrl;
                generateTransaction("miniprogram");
                return WeChatConstants.SHARE_MINIPROGRAM;
            } else if (!TextUtils.isEmpty(musicUrl)) {
                url = musicUrl;
                generateTransaction("music");
                return WeChatConstants.SHARE_MUSIC;
            } else if (!TextUtils.isEmpty(videoUrl)) {
                url = videoUrl;
                generateTransaction("video");
                return WeChatConstants.SHARE_VIDEO;
            }
            generateTransaction("image");
            return WeChatConstants.SHARE_IMAGE;
        } else {
            generateTransaction("text");
            return WeChatConstants.SHARE_TEXT;
        }

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getUrl() {
        getShareType();
        return url;
    }

    @Override
    public void setThumbnail(Bitmap thumbnail) {
        // Copied first so transparent areas become white. Landscape images become 225x150,
        // portrait 150x225, and square 150x150. For example, 800x600 becomes 225x150, so aspect
        // ratio is not preserved.
        Bitmap copy = copyWithWhiteBackground(thumbnail);
        if (thumbnail.getWidth() > thumbnail.getHeight()) {
            thumbWidth = 225;
            thumbHeight = THUMB_SIZE;
        } else if (thumbnail.getWidth() < thumbnail.getHeight()) {
            thumbWidth = THUMB_SIZE;
            thumbHeight = 225;
        } else {
            thumbWidth = thumbHeight = THUMB_SIZE;
        }
        this.thumbnail = Bitmap.createScaledBitmap(copy, thumbWidth, thumbHeight, true);
    }


    @Override
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = copyWithWhiteBackground(imageBitmap);
    }


    private Bitmap copyWithWhiteBackground(Bitmap thumbnail) {
        Bitmap copy = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(thumbnail, 0, 0, null);
        return copy;
    }

    @Override
    public Bitmap getThumbnail() {
        // Lazily falls back to the app logo on a white background. A thumbnail set later through
        // setThumbnail replaces it.
        if (thumbnail == null) {
            thumbnail = copyWithWhiteBackground(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        }
        return thumbnail;
    }

    @Override
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    public boolean isDownloadNeeded() {
        // Any url starting with "http" (which also covers https) forces false; otherwise the
        // public needDownload value is returned. Reads url as last set, so call getUrl or
        // getShareType first.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https")) {
                needDownload = false;
            }
        }
        return needDownload;
    }

    @Override
    public int getType() {
        return WeChatConstants.TYPE_IMAGE;
    }

    private void generateTransaction(String extra) {
        // Callers here always pass a non-empty kind, producing values such as "image" followed by
        // the millisecond time.
        transaction = TextUtils.isEmpty(extra) ? String.valueOf(System.currentTimeMillis()) : extra + System.currentTimeMillis();
    }

    @Override
    public String getTransaction() {
        return transaction;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public String getMiniprogramUserName() {
        return miniprogramUserName;
    }

    @Override
    public int getMiniprogramType() {
        return miniprogramType;
    }

    @Override
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Crops the top-left square whose side is the smaller dimension. For example, 300x200 gives a
     * 200x200 square from the top-left corner. The square is drawn into an RGB_565 bitmap and
     * encoded as a JPEG at quality 100. The source is recycled when recycle is true, and the
     * target is always recycled.
     */
    public static byte[] cropToSquareJpeg(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        // retries with the bitmap's height when closing the stream fails
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, width), new Rect(0, 0, width, width), null);
            if (recycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            target.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            target.recycle();
            byte[] bytes = stream.toByteArray();
            try {
                stream.close();
                return bytes;
            } catch (Exception e) {
                width = bitmap.getHeight();
            }
        }
    }

}
