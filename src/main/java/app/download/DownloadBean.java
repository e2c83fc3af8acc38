/*
 * Serializable record of one download: file name, source URL, current and total size, status text,
 * error text and a done flag, plus a final path and a temporary path built from a directory and
 * the file name. The current size setter is synchronized, while the fields themselves are also
 * public.
 */
package app.download;

import java.io.Serializable;

public class DownloadBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;

    public String fileName;

    public String downloadUrl;

    public int fileSize;

    public int currentSize;

    public String path;

    public String tempPath;

    public String error;

    public boolean done = false;

    public static final String SAVE_PATH = "download";

    public DownloadBean(String fileName, String path, String downloadUrl, int fileSize, int currentSize) {
        this.fileName = fileName;
        // The directory is concatenated as given, so it must already end with a separator.
        this.path = path + fileName;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.currentSize = currentSize;
        // Drops the extension and appends .tmp, so directory /d/ with a.apk gives /d/a.tmp; a name
        // without a dot keeps its full text, as in /d/name.tmp.
        this.tempPath = path + fileName.replace(getExtension(fileName), "") + ".tmp";
    }

    /**
     * Returns the text from the last dot to the end, dot included, so a.b.apk gives .apk.
     */
    private String getExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // a name without an extension has nothing to strip
        if (dotIndex < 0) {
            return "";
        }
        return fileName.substring(dotIndex, fileName.length());
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public synchronized void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public String getPath() {
        return path;
    }

    public String getTempPath() {
        return tempPath;
    }

    @Override
    public String toString() {
        return "DownLoadBean{" +
                "status='" + status + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", fileSize=" + fileSize +
                ", currentSize=" + currentSize +
                ", path='" + path + '\'' +
                ", tempPath='" + tempPath + '\'' +
                ", error='" + error + '\'' +
                ", done=" + done +
                '}';
    }
}
