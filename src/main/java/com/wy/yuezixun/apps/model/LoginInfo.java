/*
 * Serializable login result with identifiers, tokens, an expiry count and profile fields; sex,
 * expires_in and new_user_show_money are ints, so they default to 0 when never set.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    public String unionid;
    public String headimgurl;
    public int sex;
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String uid;
    public String openid;
    public String nickname;
    public String invite_code; //当前用户的邀请码
    public int new_user_show_money;
}
