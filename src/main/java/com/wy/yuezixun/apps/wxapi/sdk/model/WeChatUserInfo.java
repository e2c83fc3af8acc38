/*
 * Read-only login profile: sex as an int, location fields, language, nickname, avatar URL, openid,
 * unionid, and the authorization code used.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

public interface WeChatUserInfo {
    int getSex();

    String getCity();

    String getCode();

    String getCountry();

    String getHeadImgUrl();

    String getLanguage();

    String getNickname();

    String getOpenid();

    String getProvince();

    String getUnionid();
}
