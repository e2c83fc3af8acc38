/*
 * Contract for an image share: tag, text, link and image location, plus an asynchronous saveImage
 * that reports the written file or a reason through ImageSaveCallback.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

import java.io.File;

public interface ShareImage extends ShareBase {
    String getShareTag();

    String getContent();

    String getUrl();

    String getImage();

    File getImageFile();

    boolean isImageMissing();

    void saveImage(File parentLoc, ImageSaveCallback listener);

    boolean isSaved();

    interface ImageSaveCallback{
        void onSuccess(File file);

        void onFailure(String reason);
    }
}
