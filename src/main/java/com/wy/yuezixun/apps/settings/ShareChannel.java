package com.wy.yuezixun.apps.settings;

import java.io.Serializable;

/** @Class: ShareChannel
 * @Description: 分享平台枚举类 */
public enum ShareChannel implements Serializable {
    /**
     * Java serializes enum constants by name, so renaming one breaks reading values stored
     * earlier.
     */
    WX_PYQ, // 朋友圈
    WX_HUIHUA, // 微信会话
    WX_SHOUCANG, // 微信收藏
    WX_XCX, // 微信小程序
    WX_QQ, // QQ好友
    WX_QZONE, // QQ空间
    WX_WECHAT; // 微商城
}
