/*
 * Preference key names shared through inheritance: UserPrefs implements this interface, so its
 * getters and setters use the constants without qualification.
 */
package com.wy.yuezixun.apps.settings;

public interface PrefKeys {
    /**
     * Interface fields are implicitly public static final, so each key is a compile-time constant,
     * and changing a value leaves data stored under the old name unread.
     */
    String SP_USERINFO_SAVE_PREFIX = "sp_userinfo_save_"; // 用户信息
    String SP_CURRENT_DAY = "sp_current_day";
    String WX_CODE_KEY = "user_wx_code";
    String WX_OPENID_KEY = "user_wx_openid";
    String WX_UNIONID_KEY = "user_wx_unionid";
    String WX_NICKNAME_KEY = "user_wx_nickname";
    String WX_HEAD_IMGURL_KEY = "user_wx_head_imgurl";
    String WX_ACCESS_TOKEN_KEY = "user_wx_access_token";
    String WX_REFRESH_TOKEN_KEY = "user_wx_refresh_token";
    String WX_SCOPE_KEY = "user_wx_scope";
    String WX_SEX_KEY = "user_wx_sex";
    String WX_EXPIRES_IN_KEY = "user_wx_expires_in";
    String UID_KEY = "user_uid"; // 用户id key
    String IS_LOGIN_KEY = "user_islogin"; // 是否登录
    String REG_SHOW_MONEY_KEY = "user_reg_show_money"; // 注册赠送活动金额
    String INVITE_CODE_KEY = "user_invite_code"; // 邀请码
    String MASTER_ID_KEY = "user_master_id"; // 师傅的id
    /**
     * Kept apart from MASTER_ID_KEY, as are the two keys below, so each master id source has its
     * own slot and none of them overwrites another.
     */
    String MASTER_ID_CLIPBOARD_KEY = "user_master_id_clipboard"; // 师傅的id
    String MASTER_ID_LINKEDME_KEY = "user_master_id_linkedme"; // 师傅的id
    String MASTER_ID_COMMENT_KEY = "user_master_id_comment"; // 评论获取师傅的id
    String P_CHANNEL_KEY = "user_p_channel";
    /**
     * UserPrefs.domain() falls back to an address from HttpHelper when this key holds nothing.
     */
    String DOMAIN_KEY = "yzxapp_domain"; // 域名
    String QRCODE_KEY = "qrcode"; // 二维码
    String ACTIVITY_LINK_KEY = "activity_link"; // 活动链接
    String TOTAL_MONEY_KEY = "user_total_money"; // 账户总金额
    String NEW_SIGN_OBJ_DATA_KEY = "user_new_sign_obj_data";
    String WECHAT_SHARE_CONFIG_KEY = "wechat_share_config";
    String SHARE_APPID_KEY = "share_appid_s";
    String SHARE_APPPKG_KEY = "share_apppkg_s";
    String SP_DETAIL_SHARE_CONTENT_KEY = "sp_detail_share_content";
}
