/*
 * Shared constants: object kinds returned by getType, the scope values, the share tags that
 * getScene matches, and the content kinds that getShareType returns.
 */
package com.wy.yuezixun.apps.wxapi.sdk.constants;

public interface WeChatConstants {


    int TYPE_IMAGE = 0x1111;
    int TYPE_AUTH = 0x1112;
    int TYPE_EXTRA = 0x1113;

    int SCOPE_SESSION = 1;
    int SCOPE_TIMELINE = 2;


    String SHARE_TAG_WEIXIN = "weixin";
    String SHARE_TAG_TIMELINE = "weixintimeline";
    String SHARE_TAG_FAVORITE = "favorite";

    int SHARE_MINIPROGRAM = 0x001e;
    int SHARE_MUSIC = 0x001f;
    int SHARE_VIDEO = 0x0020;
    int SHARE_TEXT = 0x0021;
    int SHARE_IMAGE = 0x0022;
    int SHARE_WEBPAGE = 0x0023;



}
