/*
 * Keeps one lazily created shared instance, holding the application context taken from the first
 * getInstance call; later calls return that instance and ignore their argument.
 */
package com.wy.yuezixun.apps.push;

import android.content.Context;

import com.wy.yuezixun.apps.callback.PushListener;

public class PushHelper {

    private static PushHelper instance;
    private Context mContext;

    private PushHelper(Context context){
        this.mContext = context;
    }

    // 推送管理实例化
    public static PushHelper getInstance(Context context){
        if (instance == null){
            instance = new PushHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void release(){
    }

    public void setCallback(final PushListener listener) {
    }

}
