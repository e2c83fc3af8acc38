package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.model.ShareContent;

/** @Class: WebCallback
 * @Description: 网页回调 */
public interface WebCallback {
    void onSelect(ShareContent content);

    void onToggle(ShareContent content, boolean isAdd);

    void onRemove(ShareContent content);

    void clickLookAll();

    void closeWeb();

    /**
     * The amount arrives as a double, not as a string like the wallet beans.
     */
    void lookAll(double money);
}
