/*
 * Downloads an update package as soon as the dialog is built, shows its progress in a fixed-width
 * dialog that cannot be cancelled, and opens the file once the download is done. The download is
 * started through Downloader with an anonymous LoggingDownloadListener. Each of that listener's
 * overridden callbacks forwards to a matching ...Task method. Progress and completion updates are
 * posted to a shared static Handler before they touch the views, and the listener's own
 * lastUpdateTime throttles progress refreshes. Closing is left to the OnItemLongClickListener,
 * which receives result 1 on failure and after completion.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.cache.FormatUtil;
import app.Downloader;
import app.download.DownloadBean;
import app.download.LoggingDownloadListener;
import app.download.StorageUtils;
import app.file.FileOpener;

import java.io.File;

public class AppUpdateDialog extends BaseDialog {

    private TextView titleView;
    private TextView sizeView;
    private TextView totalView;
    private ProgressBar progressBar;
    private AppUpdateInfo updateInfo;
    private OnItemLongClickListener listener;
    /**
     * Static and created without a Looper argument, so it binds to the looper of the thread that
     * first initialises the class; every post below runs there, whichever thread delivers the
     * download callback.
     */
    private static Handler mHandler = new Handler();


    /**
     * Width is 80% of the screen width, e.g. 1080 becomes 864 after the int cast. Back and outside
     * touches are disabled, and nothing in this class dismisses the dialog, so the listener is the
     * only way out. Calling onDataReady here starts the download while the dialog is still being
     * constructed.
     */
    public AppUpdateDialog(@NonNull Context context, AppUpdateInfo updateInfo, OnItemLongClickListener listener) {
        super(context);
        this.updateInfo = updateInfo;
        this.listener = listener;
        setWidth((int) (ToastUtils.getScreenWidth(context) * 0.8));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        onDataReady();
    }

    @Override
    public void onContentReady() {
        titleView = findViewById(R.id.notify_title);
        sizeView = findViewById(R.id.notify_size);
        totalView = findViewById(R.id.notify_total);
        progressBar = findViewById(R.id.notify_progress);
    }

    @Override
    public void onDataReady() {
        startDownload();

    }

    private void startDownload() {
        // The current time in milliseconds as a prefix gives each attempt a distinct file name in
        // the download directory.
        String fileName = System.currentTimeMillis() + "阅资讯.apk";
        String downloadDir = StorageUtils.getDownloadDir(mContext);
        Logger.e("下载路径：" +downloadDir);

        Downloader.start(new DownloadBean(fileName,downloadDir,updateInfo.download_url,0,0), new LoggingDownloadListener() {
            // time of the last progress refresh, used to throttle UI updates
            private long lastUpdateTime;

            @Override
            public void onPrepare(Object task) {
                onPrepareTask((DownloadBean) task);
            }

            @Override
            public void onCancel(Object task) {
                onCancelTask((DownloadBean) task);
            }

            @Override
            public void onComplete(Object task) {
                onCompleteTask((DownloadBean) task);
            }

            @Override
            public void onFail(Object task) {
                onFailTask((DownloadBean) task);
            }

            @Override
            public void onStart(Object task) {
                onStartTask((DownloadBean) task);
            }

            @Override
            public void onProgress(Object task, int progress) {
                onProgressTask((DownloadBean) task, progress);
            }

            // Each ...Task method first calls the matching LoggingDownloadListener method through
            // super, so the base behaviour still runs before this dialog's own handling.
            public void onStartTask(final DownloadBean task) {
                super.onStart(task);
                Logger.e("kkkkkk:开始下载onStart");
            }

            public void onFailTask(DownloadBean task) {
                super.onFail(task);
                Logger.e("kkkkkk:下载错误onError：" + task.error);
                ToastUtils.showToast("下载失败" + task.error);
                // Result 1 is sent here just as after completion, so the listener gets a chance to
                // close the dialog either way.
                if (null != listener) {
                    listener.onDialogResult(AppUpdateDialog.this, 1);
                }
            }

            public void onCompleteTask(final DownloadBean task) {
                super.onComplete(task);
                Logger.e("kkkkkk:下载结束onFinished");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the bar to 100 and the size text to total/total shows the final
                        // state even if the 300 ms throttle dropped the last progress refresh.
                        task.done = true;
                        progressBar.setProgress(100);
                        long total = task.fileSize;
                        String textSize = FormatUtil.formatBytes(total) + "/" + FormatUtil.formatBytes(total);
                        sizeView.setText(textSize);
                        // The file is opened before the listener is told, so the listener's
                        // handling follows the open attempt.
                        File file = new File(task.getPath());
                        FileOpener.open(file, mContext);
                        if (null != listener) {
                            listener.onDialogResult(AppUpdateDialog.this, 1);
                        }
                    }
                });

            }

            public void onCancelTask(DownloadBean task) {
                super.onCancel(task);
                Logger.e("kkkkkk:下载取消onCancel");
            }

            public void onProgressTask(final DownloadBean task, final int progress) {
                super.onProgress(task, progress);
                Logger.e("kkkkkk:下载进度onProgress：" + progress);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The byte count is the larger of task.currentSize and the reported
                        // progress. A total of zero or less returns early, so nothing is divided
                        // by it. The float multiply keeps current*100 out of int overflow:
                        // 5,242,880 of 10,485,760 bytes gives 50.
                        int current = task.currentSize > progress ? task.currentSize : progress;
                        int total = task.fileSize;
                        if (total <= 0) return;
                        int progressNumber = (int) (current * 100f / total);
                        String textSize = FormatUtil.formatBytes(current) + "/" + FormatUtil.formatBytes(total);
                        Logger.e(Logger.getLogPrefix() + "##下载进度##" +progressNumber);
                        // Views change only when more than 300 ms have passed since the last
                        // refresh. With callbacks every 100 ms after onPrepare at 0, they update
                        // at 400, 800 and so on, one callback in four.
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastUpdateTime > 300) {
                            lastUpdateTime = currentTime;
                            progressBar.setProgress(progressNumber);
                            sizeView.setText(textSize);
                        }
                    }
                });
            }

            public void onPrepareTask(DownloadBean task) {
                super.onPrepare(task);
                Logger.e("kkkkkk:下载onPrepare");
                // Seeding lastUpdateTime here means the first visible progress refresh comes more
                // than 300 ms after prepare.
                lastUpdateTime = System.currentTimeMillis();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_fouc_appupdate;
    }

}
