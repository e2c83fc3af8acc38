/*
 * Fields that the request classes inherit and send with every call.
 */
package com.wy.yuezixun.apps.api;

import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.ChannelUtils;

import java.io.Serializable;

public class BaseReq2 implements Serializable {

    public int fid = 1;
    public String os = "android";
    /**
     * Read from the app's metadata each time a request is constructed, so BaseApp must already
     * exist.
     */
    public String channel = ChannelUtils.getMetaData(BaseApp.getInstance(), "UMENG_CHANNEL");
}
