/*
 * Actions a web page can ask its host for: sharing, setting share data, looking at everything,
 * closing, and a money-carrying lookAll.
 */
package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.model.ShareContent;

/** @Class: WebCallback
 * @Description: 网页回调 */
public interface WebCallback {
    void share(ShareContent content);

    void requestShare(ShareContent content, boolean fromPage);

    void setShareData(ShareContent content);

    void clickLookAll();

    void closeWeb();

    void lookAll(double money);
}
