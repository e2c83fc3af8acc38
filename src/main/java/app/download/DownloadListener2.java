/*
 * Callbacks for each download lifecycle event of an item T, with progress as an int.
 */
package app.download;

public interface DownloadListener2<T> {
    void onStart(T t);

    void onFail(T t);

    void onSuccess(T t);

    void onComplete(T t);

    void onStop(T t);

    void onPause(T t);

    void onCancel(T t);

    void onProgress(T t, int progress);

    void onPrepare(T t);
}
