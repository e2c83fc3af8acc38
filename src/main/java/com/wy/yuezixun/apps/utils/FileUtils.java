package com.wy.yuezixun.apps.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app keeps: web caches under the cache dir; images it shares under its external
 * files dir (the internal files dir when there is no external storage). Names are relative to
 * those roots.
 */
public class FileUtils {
    public static final String DIR_WEB_CACHE = "webcache";
    public static final String WEB_CACHE = DIR_WEB_CACHE;
    /** Ends with a separator, so a file name can be appended. */
    public static final String DIR_IMAGE = "image/";
    public static final String IMAGE_DIR = DIR_IMAGE;

    /**
     * Folder name under the cache dir, created when missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getDir(Context context, String name) {
        return getCacheDir(context, name);
    }

    /**
     * File name under the files root; nothing is created.
     */
    public static File getFile(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), name);
    }

    /**
     * Folder name under the files root, created when missing.
     */
    public static File getDirPath(Context context, String name) {
        File dir = getFile(context, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * File name under the files root, created empty (with its folders) when missing.
     */
    public static File createFile(Context context, String name) {
        File file = getFile(context, name);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger.e("createFile failed:" + e.getMessage());
        }
        return file;
    }

    /**
     * Writes bitmap to file as a JPEG; the file, or null when it can't be written.
     */
    public static File saveBitmap(Context context, File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.e("saveBitmap failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * Saves bitmap as a new JPEG in the image folder.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, createFile(context, DIR_IMAGE + System.currentTimeMillis() + ".jpg"), bitmap);
    }

    /**
     * A new file name in the image folder for a picture to share; the file is not created.
     */
    public static File getShareImageFile(Context context) {
        return new File(getDirPath(context, DIR_IMAGE), "share_" + System.currentTimeMillis() + ".jpg");
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
