/*
 * Serializable bundle of what one share action may need: text, images, links and domains, tracking
 * ids and flags. There is an empty constructor and one that fills the tag, title, text, image and
 * both urls. toString prints most fields under the label ShareContentJson.
 */
package com.wy.yuezixun.apps.model;

import android.graphics.Bitmap;

import com.wy.yuezixun.apps.R;

import java.io.Serializable;

public class ShareContent implements Serializable {

    /**
     * shareTag starts as "" and imageRes as the app logo resource, so even a bare instance has a
     * tag and a fallback image.
     */
    public String shareTag = "";

    public String title;
    public String text;
    public String image;
    public String url;
    public String wxurl;

    public int imageRes = R.mipmap.app_logo;

    public String shareClickUrl;
    public String sharekey;

    public String requestID;
    public String artID;

    public String link;
    public String description;
    public String shareTimeLineDomain;
    public String shareGroupmessageDomain;
    public String sharewechat;
    public String type;
    public String artTypID;

    public boolean isbase64;
    /**
     * Marked transient, so Java serialization skips the bitmap and a deserialized copy has it
     * null.
     */
    public transient Bitmap imgBitmap;
    public boolean isNative;
    public boolean isQrcode; // 是否是二维码
    public String statisUrl;

    public ShareContent() {

    }


    /**
     * Note the parameter order puts wxUrl before url, the reverse of the field order; the other
     * fields keep their defaults.
     */
    public ShareContent(String tag, String title, String text, String image, String wxUrl, String url) {
        this.shareTag = tag;
        this.title = title;
        this.text = text;
        this.image = image;
        this.wxurl = wxUrl;
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out imgBitmap, shareClickUrl, isNative, isQrcode and statisUrl.
        return "ShareContentJson{" +
                "image='" + image + '\'' +
                ", artTypID='" + artTypID + '\'' +
                ", shareTimeLineDomain='" + shareTimeLineDomain + '\'' +
                ", shareGroupmessageDomain='" + shareGroupmessageDomain + '\'' +
                ", text='" + text + '\'' +
                ", sharekey='" + sharekey + '\'' +
                ", wxurl='" + wxurl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", requestID='" + requestID + '\'' +
                ", artID='" + artID + '\'' +
                ", type='" + type + '\'' +
                ", sharewechat='" + sharewechat + '\'' +
                ", link='" + link + '\'' +
                ", description='" + description + '\'' +
                ", shareTag='" + shareTag + '\'' +
                ", imageRes=" + imageRes +
                ", isbase64=" + isbase64 +
                '}';
    }
}
