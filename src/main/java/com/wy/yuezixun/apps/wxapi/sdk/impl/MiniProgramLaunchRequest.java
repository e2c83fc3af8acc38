/*
 * Describes one mini program launch: the id and path fixed at construction, plus a version that
 * starts at 0 until setMiniprogramType changes it. getUserName and getType return fixed values
 * rather than reading any field.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMiniProgram;

public class MiniProgramLaunchRequest implements WeChatMiniProgram {

    private String userName;
    private String path;
    private int miniprogramType = 0;

    public MiniProgramLaunchRequest(String userName, String path) {
        this.userName = userName;
        this.path = path;
    }

    @Override
    public String getMiniprogramId() {
        return this.userName;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setMiniprogramType(int type) {
        this.miniprogramType = type;
    }

    @Override
    public int getMiniprogramVersion() {
        return this.miniprogramType;
    }

    @Override
    public int getType() {
        return WeChatConstants.TYPE_EXTRA;
    }

    /**
     * Returns a constant label, not the userName field; that field is returned by getMiniprogramId
     * instead.
     */
    @Override
    public String getUserName() {
        return "launch_miniprogram";
    }
}
