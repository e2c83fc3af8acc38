package com.wy.yuezixun.apps.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the comment of an APK's zip "end of central directory" record, where an
 * inviter's id can travel with the installer.
 */
public class ApkUtils {
    private static final int END_RECORD_SIZE = 22;
    private static final int COMMENT_LENGTH_OFFSET = 20;

    /**
     * Replaces the zip comment of apk with comment. Failures are logged and leave the file as it
     * was.
     */
    public static void writeZipComment(File apk, String comment) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            long end = findEndRecord(file);
            byte[] data = comment.getBytes(StandardCharsets.UTF_8);
            file.seek(end + COMMENT_LENGTH_OFFSET);
            file.write(data.length & 0xff);
            file.write((data.length >> 8) & 0xff);
            file.write(data);
            file.setLength(end + END_RECORD_SIZE + data.length);
        } catch (IOException e) {
            Logger.e("writeZipComment failed:" + e.getMessage());
        }
    }

    /**
     * The zip comment of the installed APK; "" when it has none or can't be read.
     */
    public static String getZipComment(Context context) {
        try (RandomAccessFile file = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            file.seek(findEndRecord(file) + COMMENT_LENGTH_OFFSET);
            byte[] data = new byte[file.read() | (file.read() << 8)];
            file.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Offset of the end record: the last "PK\5\6" within the record size plus the longest
     * comment (65535 bytes) from the end of the file.
     */
    private static long findEndRecord(RandomAccessFile file) throws IOException {
        int tail = (int) Math.min(file.length(), END_RECORD_SIZE + 0xffff);
        byte[] buf = new byte[tail];
        file.seek(file.length() - tail);
        file.readFully(buf);
        for (int i = tail - END_RECORD_SIZE; i >= 0; i--) {
            if (buf[i] == 'P' && buf[i + 1] == 'K' && buf[i + 2] == 5 && buf[i + 3] == 6) {
                return file.length() - tail + i;
            }
        }
        throw new IOException("not a zip file");
    }
}
