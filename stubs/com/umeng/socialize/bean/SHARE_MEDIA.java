/*
 * Stand-in for the Umeng share SDK's platform list (the SDK is not served; see ShareAction):
 * the two platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE
}
