package com.wy.yuezixun.apps.utils.cache.thread;

import java.util.concurrent.ExecutorService;

import http.HttpHelper;

/**
 * The app's one background pool.
 */
public class ThreadPoolManager {
    public static final ExecutorService EXECUTOR = HttpHelper.executor;
}
