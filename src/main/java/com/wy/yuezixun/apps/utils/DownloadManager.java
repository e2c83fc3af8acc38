package com.wy.yuezixun.apps.utils;

import android.content.Context;

import java.io.File;

import app.Downloader;
import app.download.DownloadBean;
import app.download.LoggingDownloadListener;
import app.download.StorageUtils;
import app.file.FileOpener;

/**
 * The optional update: downloads in the background into the download folder, then asks the
 * system to install the file. No UI; the context may be the Application.
 */
public class DownloadManager {
    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void download(String fileName, String url) {
        DownloadBean task = new DownloadBean(fileName, StorageUtils.getDownloadDir(context), url, 0, 0);
        Downloader.start(task, new LoggingDownloadListener<DownloadBean>() {
            @Override
            public void onComplete(DownloadBean task) {
                super.onComplete(task);
                FileOpener.open(new File(task.getPath()), context);
            }
        });
    }
}
