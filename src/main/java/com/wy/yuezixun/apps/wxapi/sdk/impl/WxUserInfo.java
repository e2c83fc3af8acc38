/*
 * Mutable holder of a WeChat user profile and a code. It is filled through setters and read
 * through the WeChatUserInfo getters, with no checks or conversion in between.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

public class WxUserInfo implements WeChatUserInfo {

    private String openid;
    private String nickname;
    /**
     * Starts at -1, so a profile whose sex was never set reads -1 rather than 0.
     */
    private int sex = -1;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;
    private String code;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Feeds getHeadImgUrl; the setter and getter names differ in letter case.
     */
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getOpenid() {
        return this.openid;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getHeadImgUrl() {
        return headimgurl;
    }

    @Override
    public String getUnionid() {
        return unionid;
    }

    @Override
    public String getCode() {
        return code;
    }

}
