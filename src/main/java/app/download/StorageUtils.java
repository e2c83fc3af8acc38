/*
 * Picks and prepares a download directory on Android storage. getDownloadDir asks getStorageRoot
 * for a root, which prefers mounted external storage with at least 5 MB free and otherwise uses
 * the app's internal files directory, then appends the app label and cache/download and creates
 * every missing level through createDirs. The space helpers report free bytes as available blocks
 * times block size.
 */
package app.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.wy.yuezixun.apps.utils.Logger;

import java.io.File;

public class StorageUtils {

    public static String getDownloadDir(Context context) {
        String root = getStorageRoot(context);
        // The result always ends with a separator; when the app label cannot be read the label
        // segment is empty, giving a doubled separator before cache.
        String downloadDir = root + File.separator + getAppName(context) + File.separator + "cache"
                + File.separator + "download" + File.separator;
        createDirs(downloadDir);
        return downloadDir;
    }

    public static String getAppName(Context context) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return "";
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public static String getStorageRoot(Context context) {
        String storageState = Environment.getExternalStorageState();
        boolean hasSDCard = storageState.equals(
                Environment.MEDIA_MOUNTED);

        // An empty or unmounted external state goes straight to internal storage, skipping both
        // space checks.
        if (TextUtils.isEmpty(storageState)) {
            return context.getFilesDir().getAbsolutePath();
        }
        if (!hasSDCard) {
            return context.getFilesDir().getAbsolutePath();
        }

        long sdCardAvailableSpace = 0;
        // A failed query leaves the value at 0, which then fails the 5 MB test below.
        try {
            sdCardAvailableSpace = getSdCardAvailableSpace();
        } catch (Exception ex) {
            Logger.log("error1:" + ex.getMessage());
        }

        try {
            // Both space values are compared in bytes, against 5 MB.
            if (sdCardAvailableSpace >= 5L * 1024 * 1024) {
                return getSdCardPath(context);
            }
            long availableSpace = getPhoneAvailableSpace();
            if (availableSpace >= 5L * 1024 * 1024) {
                return context.getFilesDir().getAbsolutePath();
            }
            // Reached only when both spaces are under 5 MB; sizes are logged in whole megabytes
            // and internal storage is still returned below.
            Logger.debug(String.format("get storage space, phone: %d, sdcard: %d",
                    (int) (availableSpace / 1024 / 1024), (int) (sdCardAvailableSpace / 1024 / 1024)));

        } catch (Exception e) {
            Logger.debug("error3:" + e.getMessage());
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static void createDirs(String path) {
        // Does nothing when the path is on external storage and that is not mounted.
        if (!isSdCardMounted() && path != null
                && path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return;
        }
        if (path == null) {
            return;
        }
        File dirFile = new File(path);
        // Builds the path one level at a time so that a plain file occupying a needed directory
        // name is deleted before mkdirs runs.
        if (!dirFile.exists()) {
            String[] dirsName = path.split(File.separator);
            String tempPath = "";
            for (String dirsPath : dirsName) {
                // An absolute path splits with a leading empty segment, which keeps the root
                // separator: /a/b/ yields the prefixes /, /a/ and /a/b/.
                if (TextUtils.isEmpty(dirsPath)) {
                    tempPath += File.separator;
                    continue;
                }
                tempPath += dirsPath + File.separator;
                File tempFile = new File(tempPath);
                if (tempFile.exists() && !tempFile.isDirectory()) {
                    tempFile.delete();
                }
                tempFile.mkdirs();
            }
        } else if (!dirFile.isDirectory()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
    }

    public static boolean isSdCardMounted() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机可用空间(b)
     */
    public static long getPhoneAvailableSpace() {
        File path = Environment.getDataDirectory();
        final StatFs stf = new StatFs(path.getPath());
        final long blockSize = stf.getBlockSize();
        final long availableBlocks = stf.getAvailableBlocks();

        // Both factors are held as long, so the product does not overflow int on large partitions.
        return availableBlocks * blockSize;
    }

    /**
     * 获取SD卡路径
     */
    public static String getSdCardPath(Context context) {
        boolean isSdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        // Falls back to the internal files directory when external storage is not mounted.
        if (isSdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();

            return sdDir.getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    public static long getSdCardAvailableSpace() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = Environment.getExternalStorageDirectory();
            // A null external directory, like an unmounted state, reports 0 free bytes.
            if (file == null) {
                return 0;
            }
            final StatFs stf = new StatFs(file.getPath());
            final long blockSize = stf.getBlockSize();
            final long availableBlocks = stf.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }
}
