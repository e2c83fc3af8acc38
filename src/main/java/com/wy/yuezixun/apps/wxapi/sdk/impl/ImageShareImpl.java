/*
 * Describes an image share and can download its image to local storage. saveImage records the
 * target directory in a static field and starts ImageDownloadTask with getImage() as the URL. The
 * task downloads and decodes the image in the background. On the main thread it flattens the image
 * onto white, writes it as a JPEG, and reports the file or a reason through ImageSaveCallback. The
 * image field is used both as a URL and as a local path.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareImage;

public class ImageShareImpl implements ShareImage {

    private String shareTag;
    private String content;
    private String url;
    private String image;
    /**
     * Public flag returned by isSaved; it starts false and nothing in this class changes it.
     */
    public boolean saved;
    private static final String SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String SHARE_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Static, so every instance and task shares it; calling saveImage again redirects a download
     * that is still running.
     */
    private static File saveDir;

    public ImageShareImpl(String shareTag, String content, String image, String url) {
        this.shareTag = shareTag;
        this.content = content;
        this.image = image;
        this.url = url;
    }

    @Override
    public String getShareTag() {
        return shareTag;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public File getImageFile() {
        return new File(image);
    }

    @Override
    public boolean isImageMissing() {
        // False for an empty image; true only when a path is given and no file exists there.
        return !TextUtils.isEmpty(image) && !getImageFile().exists();
    }

    @Override
    public void saveImage(File parentLocation, ImageSaveCallback listener) {
        saveDir = parentLocation;
        new ImageDownloadTask(listener, getImage()).execute();
    }

    @Override
    public int getType() {
        return WeChatConstants.TYPE_IMAGE;
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    public static class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageSaveCallback listener;
        private String imageUrl;

        public ImageDownloadTask(ImageSaveCallback listener, String imageUrl) {
            this.listener = listener;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return downloadBitmap(voids);
        }

        /**
         * Any exception, including a malformed URL, is logged and returns null. A non-200 status
         * also returns null. decodeStream returns null for undecodable data, which likewise ends
         * in "download faild".
         */
        protected Bitmap downloadBitmap(Void... voids) {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = new BufferedInputStream(connection.getInputStream());
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    connection.disconnect();
                    return bitmap;
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.e("NativeObjectImpl", "download exception:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                Log.e("NativeObjectImpl", "download success,start save.");
                // A fixed file name, so each save replaces the previous image in that directory.
                File file = new File(String.valueOf(saveDir) + File.separator + "wechat_img.jpg");
                if (file.exists()) {
                    Log.e("NativeObjectImpl", "The file exists , need delete.");
                    file.delete();
                }
                // Fills the canvas with white before drawing the original so transparent pixels
                // come out white in the JPEG, which has no alpha channel.
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(copy);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // compress returning false reports "save faild"; exceptions report "save
                    // faild:" plus the message.
                    if (copy.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        listener.onSuccess(file);
                    } else {
                        fileOutputStream.close();
                        listener.onFailure("save faild");
                    }
                } catch (Exception e) {
                    listener.onFailure("save faild:" + e.getMessage());
                }
            } else {
                listener.onFailure("download faild");
            }
        }
    }
}
