/*
 * Builds the login request from the credentials passed in, then fills in pInfo, the app version
 * and pChannel. pInfo comes from the first non-empty source among the APK's zip comment, the
 * stored linkedme master id, and clipboard text that contains the marker "@-.^.-@". The
 * constructor reads the app instance, user preferences and the clipboard, so it must run only
 * after the app is up.
 */
package com.wy.yuezixun.apps.api.request;

import android.text.TextUtils;

import com.wy.yuezixun.apps.api.BaseReq2;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.ApkUtils;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;

public class LoginReq extends BaseReq2 {

    public String code;
    public String access_token;
    public String refresh_token;
    public String openid;
    public String unionid;
    public String version;
    public String pInfo;
    public String pChannel;

    public LoginReq(String code, String openid, String access_token, String refresh_token, String unionid) {
        this.code = code;
        this.openid = openid;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.unionid = unionid;

        // The APK's zip comment is the source with the highest priority for pInfo.
        String pid = ApkUtils.getZipComment(BaseApp.getInstance());
        Logger.log("login_apk_comment:" + pid);

        // The clipboard is read before any branch, so it is fetched even when an earlier source
        // wins.
        String master_id_clipboard = ToastUtils.getClipboardText(BaseApp.getInstance());

        // 优先级：apk注释 > linkedme > 带标记的剪贴板内容
        if (!TextUtils.isEmpty(pid)) {
            Logger.log("login_apk内容不为空");
            this.pInfo = pid;
        } else {
            Logger.log("login_apk_null");
            // Used only when the zip comment is empty.
            String master_id_link = UserPrefs.getInstance().getMasterIdLinkedme();

            if (!TextUtils.isEmpty(master_id_link)) {
                this.pInfo = master_id_link;
                Logger.log("login_apk_走linkedme");
            } else {
                // Clipboard text counts only if it contains the marker. For example, "abc" fails
                // this check and leaves pInfo as "".
                if (!TextUtils.isEmpty(master_id_clipboard) && master_id_clipboard.contains("@-.^.-@")) {
                    this.pInfo = master_id_clipboard;
                    Logger.log("login_apk_走剪贴板");
                } else {
                    // When no source applies, pInfo is an empty string, never null.
                    this.pInfo = "";
                }
            }
        }

        this.version = ChannelUtils.getAppVersion(BaseApp.getInstance());
        // Read from preferences whichever branch set pInfo.
        this.pChannel = UserPrefs.getInstance().getPChannel();

        Logger.log("LoginReq", "LoginReq_pInfo>>>:" + pInfo + "<<<pChannel:" + pChannel);
    }
}
