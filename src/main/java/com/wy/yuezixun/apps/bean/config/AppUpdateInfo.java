/*
 * Serializable config record that combines update details (download flag and url, forced-update
 * flag, version and text) with the domain, the share app ids and the nested notice, button,
 * sign-up money and ad slot records. Nested objects are null until they are filled, and toString
 * prints "null" for them in that case.
 */
package com.wy.yuezixun.apps.bean.config;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {

    public boolean is_download;
    public String download_url;
    public boolean is_must;
    public String new_version;
    public String content;
    public String notice;
    /**
     * Starts as true, so a record whose dismiss is never assigned keeps reporting true.
     */
    public boolean dismiss = true;
    public String domain;
    public String apprentice_url;
    public ShareAppInfo shareAppInfo;
    public NewNotice new_notice; // 通知公告
    public ActiveButton activeButton;
    public NewUserShowMoney new_user_show_money;
    public AdPosition ad_position;

    /**
     * Prints nested records through their own toString; new_user_show_money and ad_position are
     * not part of the text.
     */
    @Override public String toString() {
        return "AllAppBean{" +
            "is_download=" + is_download +
            ", download_url='" + download_url + '\'' +
            ", is_must=" + is_must +
            ", new_version='" + new_version + '\'' +
            ", content='" + content + '\'' +
            ", notice='" + notice + '\'' +
            ", dismiss=" + dismiss +
            ", domain='" + domain + '\'' +
            ", apprentice_url='" + apprentice_url + '\'' +
            ", shareAppInfo=" + (shareAppInfo == null ? "null" : shareAppInfo.toString()) +
            ", new_notice=" + (new_notice == null ? "null" : new_notice.toString()) +
            ", activeButton=" + (activeButton == null ? "null" : activeButton.toString()) +
            '}';
    }

    /**
     * Not static, so each instance belongs to an enclosing AppUpdateInfo and can only be created
     * through one.
     */
    public class ShareAppInfo implements Serializable {
        public String groupAppPkgName;
        public String groupAppKeyID;
        public String timeLineAppKeyID;
        public String timeLineAppPkgName;

        @Override public String toString() {
            return "ShareAppInfo{" +
                "groupAppPkgName='" + groupAppPkgName + '\'' +
                ", groupAppKeyID='" + groupAppKeyID + '\'' +
                ", timeLineAppKeyID='" + timeLineAppKeyID + '\'' +
                ", timeLineAppPkgName='" + timeLineAppPkgName + '\'' +
                '}';
        }
    }
}
