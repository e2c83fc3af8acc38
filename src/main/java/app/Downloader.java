/*
 * Fetches a file over HTTP on OkHttp's background thread, writes it to disk, and reports each
 * stage to a listener on the main thread. start builds and enqueues the request, and onResponse
 * hands the body to save, which streams it to the temp file and renames it. Every listener call
 * except onPrepare goes through report, which posts to one shared main-looper handler, so the
 * calls arrive in the order they were posted. Every failure ends in fail, which stores the message
 * before posting ERROR.
 */
package app;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.download.DownloadBean;
import app.download.DownloadListener2;
import app.download.DownloadStatus;
import http.HttpHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads task.downloadUrl with a GET through HttpHelper's client and origin setting into
 * task.tempPath, creating its folder, then renames the file to task.path. onPrepare runs on the
 * caller's thread; the other calls come on the main looper: onStart (fileSize set), onProgress
 * with the bytes received so far, then onSuccess and onComplete, or onFail with task.error.
 */
public class Downloader {

    /**
     * Shared by all downloads, so posts from separate downloads are queued on the same main-thread
     * queue.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void start(final DownloadBean task, final DownloadListener2<DownloadBean> listener) {
        listener.onPrepare(task);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a URL it cannot parse;
            // catching it sends the error through the listener instead of throwing to the caller.
            // String.valueOf turns a null message into the text "null".
            request = new Request.Builder().url(HttpHelper.resolve(task.downloadUrl)).build();
        } catch (RuntimeException e) {
            fail(task, listener, String.valueOf(e.getMessage()));
            return;
        }
        HttpHelper.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(task, listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an IOException, so it takes the same fail path
                        // as a network error. For example, a 404 gives the error text "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // SUCCESS and FINISHED are posted only after save returns, which is after the
                    // file already sits at its final path.
                    save(task, listener, response);
                    report(task, listener, DownloadStatus.SUCCESS, 0);
                    report(task, listener, DownloadStatus.FINISHED, 0);
                } catch (IOException e) {
                    fail(task, listener, e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether save succeeded, failed or
                    // threw.
                    response.close();
                }
            }
        });
    }

    private static void save(DownloadBean task, DownloadListener2<DownloadBean> listener, Response response) throws IOException {
        // ResponseBody.contentLength returns -1 when the server sends no length, so fileSize can
        // be -1 here.
        task.fileSize = (int) response.body().contentLength();
        // Posted before the first read, so onStart sees fileSize but no progress yet.
        report(task, listener, DownloadStatus.START, 0);
        File temp = new File(task.getTempPath());
        // Creates any missing folders above the temp file so that FileOutputStream can open it.
        temp.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        int received = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                // received is the running total, not the chunk size. Reads of 8192, 8192 and 3616
                // bytes report 8192, 16384 and 20000.
                received += n;
                task.setCurrentSize(received);
                report(task, listener, DownloadStatus.PROGRESS, received);
            }
        }
        // The rename runs after try-with-resources has closed both streams, so the file is
        // complete when it moves. A false result becomes an IOException and therefore reaches
        // onFail.
        if (!temp.renameTo(new File(task.getPath()))) {
            throw new IOException("cannot rename to " + task.getPath());
        }
    }

    private static void fail(DownloadBean task, DownloadListener2<DownloadBean> listener, String error) {
        // Set before the post, so onFail can read the message from the task.
        task.error = error;
        report(task, listener, DownloadStatus.ERROR, 0);
    }

    private static void report(final DownloadBean task, final DownloadListener2<DownloadBean> listener,
                               final String status, final int bytes) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Written on the main thread just before the listener call, so each callback sees
                // its own status.
                task.status = status;
                switch (status) {
                    case DownloadStatus.START:
                        listener.onStart(task);
                        break;
                    case DownloadStatus.PROGRESS:
                        listener.onProgress(task, bytes);
                        break;
                    case DownloadStatus.SUCCESS:
                        listener.onSuccess(task);
                        break;
                    case DownloadStatus.FINISHED:
                        listener.onComplete(task);
                        break;
                    // Of the statuses this class posts, only ERROR lands here.
                    default:
                        listener.onFail(task);
                }
            }
        });
    }
}
