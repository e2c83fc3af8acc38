/*
 * Callback that receives bytes written, total bytes and a completion flag.
 */
package app.callback;

public interface ProgressListener {
    void onProgress(long bytesWritten, long totalBytes, boolean done);
}
