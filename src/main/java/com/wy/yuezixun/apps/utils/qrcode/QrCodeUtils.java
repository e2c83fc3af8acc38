package com.wy.yuezixun.apps.utils.qrcode;

import android.content.Context;

import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.cache.thread.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

/**
 * Where QR codes are made: the app's background pool, and sizes in pixels.
 */
public class QrCodeUtils {
    public static final ExecutorService EXECUTOR = ThreadPoolManager.EXECUTOR;

    public static int dip2px(Context context, float dp) {
        return ToastUtils.dip2px(context, dp);
    }
}
