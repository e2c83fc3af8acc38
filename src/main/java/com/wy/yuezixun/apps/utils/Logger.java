package com.wy.yuezixun.apps.utils;

import android.util.Log;

/**
 * The app's log. Messages without a tag go under TAG; a null message is logged as "null".
 */
public class Logger {
    private static final String TAG = "yuezixun";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void t(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * Where the caller stands, as "[File.java:line] ".
     */
    public static String getLogPrefix() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return "[" + caller.getFileName() + ":" + caller.getLineNumber() + "] ";
    }
}
