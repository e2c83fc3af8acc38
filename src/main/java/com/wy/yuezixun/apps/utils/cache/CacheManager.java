/*
 * Measures and clears a single on-disk folder. getCacheDir places it on external storage when a
 * card is mounted and in the app's files directory otherwise. The size methods sum the folder with
 * the recursive getDirSize. warnIfCacheLarge does that sum on ThreadPoolManager.EXECUTOR and, once
 * the limit is reached, posts a confirm dialog through the caller's Handler. Every clearing entry
 * point ends in clearCacheInBackground, which shows a progress dialog, deletes on the pool thread
 * through deleteFilesExceptDrafts, then dismisses the dialog and sends message 0 to the handler if
 * one was given.
 */
package com.wy.yuezixun.apps.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import app.download.StorageUtils;

import com.wy.yuezixun.apps.ui.dialogs.NativeDialog;
import com.wy.yuezixun.apps.ui.dialogs.ProgressDialog2;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.cache.thread.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    /**
     * Limit of 600 × 1024 × 1024 = 629,145,600 bytes, which still fits in an int; reaching it
     * exactly already triggers the warning.
     */
    private static final int MAX_CACHE_SIZE = 600 * 1024 * 1024;
    public static void warnIfCacheLarge(final Context mContext, final Handler handler) {
        // A null context returns at once, so no work is queued on the pool.
        if(mContext == null) {
            return;
        }
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The recursive walk does disk I/O, which is why it runs here on the pool thread
                // rather than on the caller's thread.
                long cacheSize = getCacheSize(mContext);
                // Only an Activity context gets the dialog; the handler is used only in this
                // branch, so it must be non-null whenever the limit is reached.
                if(cacheSize >= MAX_CACHE_SIZE && mContext instanceof Activity) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NativeDialog.create(mContext).setTitle("删除缓存")
                                    .setMsg("您的缓存太多了,清理一下吧")
                                    .setOkButton("清理", new NativeDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(NativeDialog dialog, View button) {
                                            // Goes through clearCache, so no completion message is
                                            // sent to any handler.
                                            clearCache(mContext);
                                            dialog.dismiss();
                                        }
                                    }).show();

                        }
                    });
                }
            }
        });
    }

    public static void clearCache(Context mContext) {
        clearAllCache(mContext, null);
    }

    /**
     * 清楚缓存
     */
    public static void clearAllCache(Context context, Handler handler) {
        clearCacheInBackground(context, handler, true);
    }

    /**
     * The result of mkdirs is ignored, so the returned folder may not exist; getDirSize and
     * deleteFilesExceptDrafts then get a null listing and do nothing.
     */
    public static File getCacheDir(Context context) {
        String folder;
        if (StorageUtils.isSdCardMounted()) {
            folder = Environment.getExternalStorageDirectory() + File.separator + "阅资讯";
        } else {
            folder = context.getFilesDir().getPath() + File.separator + "阅资讯";
        }
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static long getCacheSize(Context context) {
        return getDirSize(getCacheDir(context));
    }

    /**
     * 获取缓存大小 返回String
     */
    public static String getCacheSizeText(Context context) {
        String folder;
        if (StorageUtils.isSdCardMounted()) {
            folder = Environment.getExternalStorageDirectory() + File.separator + "阅资讯";
        } else {
            folder = context.getFilesDir().getPath() + File.separator + "阅资讯";
        }
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Same folder as getCacheDir; for example 1536 bytes becomes "1.50 KB".
        String size = FormatUtil.formatBytes(getDirSize(file));
        Logger.log("#缓存大小#" + size);
        return size;
    }

    /**
     * 递归获取文件夹大小
     */
    public static long getDirSize(File dir) {
        long dirSize = 0L;
        File[] listFiles = dir.listFiles();
        // listFiles gives null for a missing, unreadable or non-directory path, which counts as
        // zero bytes.
        if (listFiles == null) {
            return 0L;
        }
        for (File file : listFiles) {
            if (file.isDirectory()) {
                dirSize += getDirSize(file);
            } else {
                dirSize += file.length();
            }
        }
        // Logged at every recursion level, so one line is written per directory visited.
        Logger.log("#缓存大小#" + dirSize);
        return dirSize;
    }

    public static void clearCacheInBackground(final Context mContext, final Handler handler, final boolean clearAll) {
        final ProgressDialog2 progressDialog = ProgressDialog2.create(mContext).setMessage("删除缓存...").show();
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<String>();
                File cacheDir = getCacheDir(mContext);
                // clearAll true passes null, which makes deleteFilesExceptDrafts delete every
                // file; false passes the list of paths to keep.
                deleteFilesExceptDrafts(cacheDir, clearAll ? null : paths);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (handler != null) {
                    // Sent only after deletion has run, so message 0 means the clearing pass has
                    // finished.
                    handler.sendEmptyMessage(0);

                }
            }

        });
    }

    public static void clearCacheKeepDrafts(Context context, Handler handler) {
        clearCacheInBackground(context, handler, false);
    }

    /**
     * Recurses into subdirectories but deletes only files, leaving the folder tree in place. A
     * file survives only when its getPath string exactly equals a list entry. A null or empty list
     * deletes every file.
     */
    public static void deleteFilesExceptDrafts(File file, List<String> draftsPath) {
        File[] files = file.listFiles();
        if (files == null) return;
        for (File temp : files) {
            if (temp.isDirectory()) {
                deleteFilesExceptDrafts(temp, draftsPath);
            } else {
                Logger.t("bug", "#文件路径#" + temp.getPath());
                if (draftsPath == null || draftsPath.isEmpty()) {
                    temp.delete();
                    continue;
                }
                boolean isDrafts = false;
                for (String path : draftsPath) {
                    Logger.t("bug", "#草稿路径#:" + path);
                    if (path.equals(temp.getPath())) {
                        isDrafts = true;
                        Logger.t("bug", "我是草稿,不要删我~");
                        break;
                    }
                }
                if (!isDrafts) {
                    temp.delete();
                }
            }
        }
    }

}
