/*
 * Singleton facade over PrefsUtils that stores the user's WeChat profile and tokens, uid, invite
 * and master ids, channel, domain and money values under the PrefKeys names. Apart from the
 * instance it has no fields: every getter asks PrefsUtils for the value, and every setter hands
 * its value to PrefsUtils and returns this so calls chain, as in setUid(uid).setLogin(true). Each
 * call reaches PrefsUtils through BaseApp.getContext(), so that context must be ready first.
 * exit() is the logout path; it blanks the profile values and then the login flag.
 */
package com.wy.yuezixun.apps.settings;

import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.PrefsUtils;

import http.HttpHelper;

/** @Class: UserPrefs
 * @Description: 用户信息类 */
public class UserPrefs implements PrefKeys {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserPrefs sInstance;

    private UserPrefs() {}

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * stops a thread that waited on the lock from creating a second one.
     */
    public static UserPrefs getInstance() {
        if (sInstance == null) {
            synchronized (UserPrefs.class) {
                if (sInstance == null) {
                    sInstance = new UserPrefs();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only flips the stored flag; the profile values are written separately through their own
     * setters.
     */
    public UserPrefs setLogin(boolean isLogin) {
        PrefsUtils.getInstance(BaseApp.getContext()).putBool(IS_LOGIN_KEY, isLogin);
        return this;
    }

    public boolean isLogin() {
        // Reads false when the flag was never written.
        return PrefsUtils.getInstance(BaseApp.getContext()).getBool(IS_LOGIN_KEY, false);
    }

    public UserPrefs setWxCode(String wxCode) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_CODE_KEY, wxCode);
        return this;
    }

    public String getWxCode() {
        // Like the other string getters here, returns an empty string when nothing is stored.
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_CODE_KEY, "");
    }

    public UserPrefs setOpenid(String openid) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_OPENID_KEY, openid);
        return this;
    }

    public String getOpenid() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_OPENID_KEY, "");
    }

    public UserPrefs setUnionid(String unionid) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_UNIONID_KEY, unionid);
        return this;
    }

    public String getUnionid() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_UNIONID_KEY, "");
    }

    public UserPrefs setNickname(String nickname) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_NICKNAME_KEY, nickname);
        return this;
    }

    public String getNickname() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_NICKNAME_KEY, "");
    }

    public UserPrefs setHeadImgUrl(String headImgUrl) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_HEAD_IMGURL_KEY, headImgUrl);
        return this;
    }

    public String getHeadImgUrl() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_HEAD_IMGURL_KEY, "");
    }

    public UserPrefs setAccessToken(String accessToken) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_ACCESS_TOKEN_KEY, accessToken);
        return this;
    }

    public String getAccessToken() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_ACCESS_TOKEN_KEY, "");
    }

    public UserPrefs setRefreshToken(String refreshToken) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_REFRESH_TOKEN_KEY, refreshToken);
        return this;
    }

    public String getRefreshToken() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_REFRESH_TOKEN_KEY, "");
    }

    public UserPrefs setScope(String scope) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_SCOPE_KEY, scope);
        return this;
    }

    public String getScope() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_SCOPE_KEY, "");
    }

    public UserPrefs setSex(String sex) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_SEX_KEY, sex);
        return this;
    }

    public String getSex() {
        // Unlike its neighbours, defaults to "1" rather than an empty string, so a missing value
        // reads as "1".
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_SEX_KEY, "1");
    }

    public UserPrefs setExpiresIn(String expiresIn) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(WX_EXPIRES_IN_KEY, expiresIn);
        return this;
    }

    public String getExpiresIn() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(WX_EXPIRES_IN_KEY, "");
    }

    public UserPrefs setUid(String uid) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(UID_KEY, uid);
        return this;
    }

    public String getUid() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(UID_KEY, "");
    }

    public UserPrefs setRegShowMoney(int regShowMoney) {
        PrefsUtils.getInstance(BaseApp.getContext()).putInt(REG_SHOW_MONEY_KEY, regShowMoney);
        return this;
    }

    public int getRegShowMoney() {
        // Reads 0 when no amount was stored.
        return PrefsUtils.getInstance(BaseApp.getContext()).getInt(REG_SHOW_MONEY_KEY, 0);
    }

    public UserPrefs setMasterId(String masterId) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(MASTER_ID_KEY, masterId);
        return this;
    }

    public String getMasterId() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(MASTER_ID_KEY, "");
    }

    public UserPrefs setDomain(String domain) {
        // Overrides the built-in fallback that domain() uses, for every later call.
        PrefsUtils.getInstance(BaseApp.getContext()).putString(DOMAIN_KEY, domain);
        return this;
    }

    /**
     * Returns the built-in address (through HttpHelper's base address setting) until setDomain
     * stores a different one.
     */
    public String domain() {
        String builtIn = HttpHelper.resolve("http://api.example/");
        // A stored DOMAIN_KEY value takes precedence over the fallback whenever one is present.
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(DOMAIN_KEY, builtIn.substring(0, builtIn.length() - 1));
    }

    public UserPrefs setInviteCode(String inviteCode) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(INVITE_CODE_KEY, inviteCode);
        return this;
    }

    public String getInviteCode() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(INVITE_CODE_KEY, "");
    }

    public boolean isLinkme() {
        // Uses the literal key "linkme" rather than a PrefKeys constant, so search for the literal
        // when tracing it.
        return PrefsUtils.getInstance(BaseApp.getContext()).getBool("linkme", false);
    }

    public UserPrefs setLinkme(boolean isLinkme) {
        PrefsUtils.getInstance(BaseApp.getContext()).putBool("linkme", isLinkme);
        return this;
    }

    public UserPrefs setPChannel(String channel) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(P_CHANNEL_KEY, channel);
        return this;
    }

    public String getPChannel() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(P_CHANNEL_KEY, "");
    }

    public UserPrefs setMasterIdClipboard(String masterId) {
        // Clipboard, linkedme and comment master ids each go to their own key, separate from
        // MASTER_ID_KEY, and none of them updates another.
        PrefsUtils.getInstance(BaseApp.getContext()).putString(MASTER_ID_CLIPBOARD_KEY, masterId);
        return this;
    }

    public String getMasterIdClipboard() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(MASTER_ID_CLIPBOARD_KEY, "");
    }

    /** 设置 linkedme 的师傅 id */
    public UserPrefs setMasterIdLinkedme(String masterId) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(MASTER_ID_LINKEDME_KEY, masterId);
        return this;
    }

    /** 获取 linkedme 的师傅 id */
    public String getMasterIdLinkedme() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(MASTER_ID_LINKEDME_KEY, "");
    }

    /** 设置评论获取师傅的id */
    public UserPrefs setMasterIdComment(String masterId) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(MASTER_ID_COMMENT_KEY, masterId);
        return this;
    }

    /** 获取评论获取师傅的id */
    public String getMasterIdComment() {
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(MASTER_ID_COMMENT_KEY, "");
    }

    /** 设置用户的总收益 */
    public UserPrefs setTotalMoney(String totalMoney) {
        PrefsUtils.getInstance(BaseApp.getContext()).putString(TOTAL_MONEY_KEY, totalMoney);
        return this;
    }

    /** 获取用户的总收益 */
    public String getTotalMoney() {
        // The total is kept as a string and reads "0" when absent.
        return PrefsUtils.getInstance(BaseApp.getContext()).getString(TOTAL_MONEY_KEY, "0");
    }

    /** 退出登录 */
    public void exit() {
        // Blanks each profile value through its setter before the bulk clear; setSex stores an
        // empty string here, though getSex reads "1" only when the key is absent.
        setWxCode("");
        setUid("");
        setNickname("");
        setHeadImgUrl("");
        setAccessToken("");
        setRefreshToken("");
        setSex("");
        setOpenid("");
        setUnionid("");
        setExpiresIn("");
        PrefsUtils.getInstance(BaseApp.getContext()).clear();
        // Written after clear, so the login flag ends up stored as false whatever clear removed.
        setLogin(false);
    }
}
