package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ShareResultView extends Marker {
    /**
     * A WeChat code, or the stored openid and tokens when there is no code.
     */
    void login(String code, String openid, String accessToken, String refreshToken, String unionid);
}
