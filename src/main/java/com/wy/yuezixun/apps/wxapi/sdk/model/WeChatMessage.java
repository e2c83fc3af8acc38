/*
 * Read side of an outgoing message: content kind, scene, text, transaction id and mini program
 * fields. The thumbnail and image bitmaps also have setters. In the shown implementation,
 * getShareType sets the url and transaction that other getters return.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

import android.content.res.Resources;
import android.graphics.Bitmap;

public interface WeChatMessage extends ShareBase {

    int getShareType();

    String getShareTag();

    String getUrl();

    String getImage();

    String getTitle();

    String getContent();

    Bitmap getThumbnail();

    void setThumbnail(Bitmap thumbnail);

    Bitmap getImageBitmap();

    void setImageBitmap(Bitmap imageBitmap);

    boolean isDownloadNeeded();

    String getTransaction();

    Resources getResources();

    String getMiniprogramUserName();

    int getMiniprogramType();

    String getExtInfo();

    int getScene();
}
