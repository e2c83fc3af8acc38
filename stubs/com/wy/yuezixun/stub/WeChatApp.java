/*
 * Stand-in for the WeChat app, a host this machine lacks, signed in as one WeChat account. Given the
 * request the OpenSDK sent to com.tencent.mm (the started intent), it answers as WeChat does: a
 * login gets a fresh authorization code for that account with the request's state, a share gets its
 * result; the reply, carrying the request's transaction, goes to the app's WXEntryActivity (its
 * IWXAPIEventHandler.onResp). The code is then exchanged at StubServer's /sns endpoints, which give
 * every code of one account the same openid.
 */
package com.wy.yuezixun.stub;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.UUID;

public class WeChatApp {

    /** The WeChat account signed in on this phone. */
    private static final String ACCOUNT = "wechat-user";

    /** Answers request with errCode (BaseResp.ErrCode) through entry and returns the reply. */
    public static BaseResp answer(Intent request, IWXAPIEventHandler entry, int errCode) {
        Bundle extras = request.getExtras();
        BaseResp resp;
        String transaction;
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = req.state;
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                auth.code = ACCOUNT + "." + UUID.randomUUID().toString().replace("-", "");
            }
            resp = auth;
            transaction = req.transaction;
        } else {
            transaction = new SendMessageToWX.Req(extras).transaction;
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = errCode;
        resp.transaction = transaction;
        entry.onResp(resp);
        return resp;
    }
}
