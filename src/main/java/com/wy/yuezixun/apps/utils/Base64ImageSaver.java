package com.wy.yuezixun.apps.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an image that a web page hands over as base64 text.
 */
public class Base64ImageSaver {

    /**
     * Writes the image in base64 (plain or as a "data:image/...;base64," URL) to path, creating
     * its folder. False when the text is not base64 or the file can't be written.
     */
    public static boolean saveBase64Image(String base64, String path) {
        byte[] bytes = decode(base64);
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Logger.e("saveBase64Image failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * The bytes of base64, after any data-URL prefix; null when it is not base64.
     */
    static byte[] decode(String base64) {
        try {
            return Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
