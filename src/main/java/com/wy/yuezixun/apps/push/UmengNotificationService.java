/*
 * Receives pass-through push messages from the Umeng SDK, logs them, and hands the message's body
 * extra to MyNotificationService under the UmengMsg extra key.
 */
package com.wy.yuezixun.apps.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;
import com.wy.yuezixun.apps.utils.Logger;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        Logger.e("UmengNotificationService", "推送透传onMessage");
        // A missing body extra is forwarded as null.
        String msg = intent.getStringExtra("body");
        Intent local = new Intent();
        local.setClass(context, MyNotificationService.class);
        local.putExtra("UmengMsg", msg);
        context.startService(local);
    }

}
