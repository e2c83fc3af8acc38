/*
 * Exchanges a WeChat login code for a user profile in two chained background requests.
 * requestAccessToken stores the code and starts AccessTokenTask, which GETs the token endpoint
 * with app id, secret and code. On the main thread it parses the tokens and openid into static
 * fields and starts UserInfoTask. That task GETs the profile, builds a WxUserInfo and reports it,
 * or an error string, through the AuthCallback. The token and code fields are static, so every
 * instance and task shares them.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatAuth;

import http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthImpl implements WeChatAuth {

    /**
     * Written only by AccessTokenTask.onPostExecute from the latest token response.
     */
    private static String accessToken;
    private static String openid;
    private static String refreshToken;
    private String appId;
    private String appSecret;
    /**
     * Read by UserInfoTask when it builds the result, so the code reported is whatever the most
     * recent requestAccessToken stored.
     */
    private static String code;
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?";

    /**
     * Leaves appId and appSecret null, and getAppid/getAppSecret return null.
     */
    public AuthImpl() {
    }

    public AuthImpl(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public String generateState() {
        // Two calls in the same millisecond return the same string.
        return "state_" + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppid() {
        return appId;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public void requestAccessToken(String code, AuthCallback listener) {
        AuthImpl.code = code;
        // The credentials are read now and copied into the task; later changes do not affect a
        // running request.
        new AccessTokenTask(listener, getAppid(), getAppSecret(), code).execute();
    }


    @Override
    public int getType() {
        return WeChatConstants.TYPE_AUTH;
    }
    /**
     * Reads the whole stream in 1024-byte chunks and decodes it as UTF-8. On IOException it
     * returns an empty string, which onPostExecute treats like a failed request.
     */
    private static String readStream(InputStream inputStream) {
        String content;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i;
            while ((i = inputStream.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
                bo.flush();
            }
            content = bo.toString("utf-8");
        } catch (IOException e) {
            content = "";
        }
        return content;
    }


    public static class AccessTokenTask extends AsyncTask<Void, Void, String> {

        private AuthCallback callback;
        private String appId;
        private String appSecret;
        private String code;

        public AccessTokenTask(AuthCallback callback, String appId, String appSecret, String code) {
            this.callback = callback;
            this.appId = appId;
            this.appSecret = appSecret;
            this.code = code;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchAccessToken(voids);
        }

        /**
         * Only an HTTP 200 returns the body. Any other status or an IOException returns null, and
         * onPostExecute turns that into "request error!". Connect and read each time out after 5
         * seconds.
         */
        protected String fetchAccessToken(Void... voids) {
            try {
                // Parameters are concatenated without URL encoding.
                String path = ACCESS_TOKEN_URL + "appid=" + appId + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";
                URL url = new URL(HttpHelper.resolve(path.trim()));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(5 * 1000);
                connection.connect();
                Log.e("LoginObjectImpl", "微信token_request:" + connection.getResponseCode());
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    String body = readStream(is);
                    is.close();
                    connection.disconnect();
                    return body;
                } else {
                    Log.e("LoginObjectImpl", "token_request_errorcode:" + connection.getResponseCode());
                }
            } catch (IOException e) {
                Log.e("LoginObjectImpl", "e:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String body) {
            super.onPostExecute(body);
            try {
                // Runs on the main thread. optString yields an empty string for absent keys, so a
                // response without access_token still starts the user-info request, with empty
                // values.
                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    accessToken = jsonObject.optString("access_token");
                    refreshToken = jsonObject.optString("refresh_token");
                    openid = jsonObject.optString("openid");
                    new UserInfoTask(callback, accessToken, openid).execute();
                } else {
                    callback.onError("request error!");
                }
            } catch (JSONException e) {
                callback.onError("jsonException:" + e.getMessage());
            }
        }
    }

    private static class UserInfoTask extends AsyncTask<Void, Void, String> {

        private ShareBase.AuthCallback callback;
        private String accessToken;
        private String openid;

        public UserInfoTask(AuthCallback callback, String accessToken, String openid) {
            this.callback = callback;
            this.accessToken = accessToken;
            this.openid = openid;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchUserInfo(voids);
        }

        /**
         * Same request pattern as fetchAccessToken: 5-second timeouts, and null for a non-200
         * status or an IOException.
         */
        protected String fetchUserInfo(Void... voids) {
            try {
                String path = USER_INFO_URL + "access_token=" + accessToken + "&openid=" + openid;
                URL url = new URL(HttpHelper.resolve(path.trim()));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(5 * 1000);
                connection.connect();
                Log.e("LoginObjectImpl", "微信info_request:" + connection.getResponseCode());
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    String body = readStream(is);
                    is.close();
                    connection.disconnect();
                    return body;
                } else {
                    Log.e("LoginObjectImpl", "userinfo_errorcode:" + connection.getResponseCode());
                }
            } catch (IOException e) {
                Log.e("LoginObjectImpl", "e:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String body) {
            super.onPostExecute(body);
            Log.e("LoginObjectImpl", "userinfo:" + body);
            // Null or empty bodies report "no user info"; malformed JSON reports the parser
            // message.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    WxUserInfo wxUserInfo = new WxUserInfo();
                    wxUserInfo.setOpenid(jsonObject.optString("openid"));
                    wxUserInfo.setNickname(jsonObject.optString("nickname"));
                    // optInt gives 0 when sex is absent or not numeric.
                    wxUserInfo.setSex(jsonObject.optInt("sex"));
                    wxUserInfo.setLanguage(jsonObject.optString("language"));
                    wxUserInfo.setCity(jsonObject.optString("city"));
                    wxUserInfo.setProvince(jsonObject.optString("province"));
                    wxUserInfo.setCountry(jsonObject.optString("country"));
                    wxUserInfo.setHeadimgurl(jsonObject.optString("headimgurl"));
                    wxUserInfo.setUnionid(jsonObject.optString("unionid"));
                    wxUserInfo.setCode(code);
                    callback.onSuccess(wxUserInfo);
                } catch (JSONException e) {
                    callback.onError("userinfo_json_error:" + e.getMessage());
                }
            } else {
                callback.onError("no user info");
            }
        }
    }
}
