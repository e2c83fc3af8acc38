package com.wy.yuezixun.apps.utils.qrcode;

import java.util.concurrent.ExecutorService;

/**
 * The pool QR codes are made on: the same one as QrCodeUtils.EXECUTOR.
 */
public class QrCodeExecutor {
    public static final ExecutorService EXECUTOR = QrCodeUtils.EXECUTOR;
}
