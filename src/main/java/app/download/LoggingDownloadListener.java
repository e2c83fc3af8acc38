/*
 * DownloadListener2 whose nine callbacks each log an event label to Logger.error, skipping null
 * items; onProgress logs the progress number instead of the item. Every method has a body, so a
 * subclass of this abstract class needs to override only the events it handles, keeping the
 * logging for the rest.
 */
package app.download;

import com.wy.yuezixun.apps.utils.Logger;

public abstract class LoggingDownloadListener<T> implements DownloadListener2<T> {

    @Override
    public void onStart(T t) {
        if (t != null) {
            Logger.error("#开始下载#" + t);
        }
    }

    @Override
    public void onFail(T t) {
        if (t != null) {
            Logger.error("#下载失败#" + t);
        }
    }

    @Override
    public void onSuccess(T t) {
        if (t != null) {
            Logger.error("#下载成功#" + t);
        }
    }

    @Override
    public void onComplete(T t) {
        if (t != null) {
            Logger.error("#下载完成#" + t);
        }
    }

    @Override
    public void onStop(T t) {
        if (t != null) {
            Logger.error("#下载停止#" + t);
        }
    }

    @Override
    public void onPause(T t) {
        if (t != null) {
            Logger.error("#下载暂停#" + t);
        }
    }

    @Override
    public void onCancel(T t) {
        if (t != null) {
            Logger.error("#取消下载#" + t);
        }
    }

    /**
     * The item is checked for null but not printed; only the progress value appears in the log.
     */
    @Override
    public void onProgress(T t, int progress) {
        if (t != null) {
            Logger.error("#下载进度#" + progress);
        }
    }

    @Override
    public void onPrepare(T t) {
        if (t != null) {
            Logger.error("#下载准备#" + t);
        }
    }

}
