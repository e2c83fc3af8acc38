/*
 * Login contract: state string generation, app credentials, and code exchange reported through
 * AuthCallback.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

public interface WeChatAuth extends ShareBase {
    String generateState();

    String getAppid();

    String getAppSecret();

    void requestAccessToken(String code, AuthCallback authCallback);
}
