/*
 * Mini program share contract: id, version, path, user name, and a settable program type.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

public interface WeChatMiniProgram extends ShareBase {

    void setMiniprogramType(int miniprogramType);

    String getMiniprogramId();

    int getMiniprogramVersion();

    String getPath();

    String getUserName();

}
