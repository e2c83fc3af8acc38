package com.wy.yuezixun.apps.utils.cache.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one background pool.
 */
public class ThreadPoolManager {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
