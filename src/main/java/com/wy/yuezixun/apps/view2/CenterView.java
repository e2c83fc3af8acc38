package com.wy.yuezixun.apps.view2;

import com.wy.yuezixun.apps.model.IncomeInfo;

/**
 * The Mine tab as CenterPresenter sees it.
 */
public interface CenterView {
    /**
     * refresh is the flag the load was started with: true only updates the money figures.
     */
    void showCenter(IncomeInfo value, boolean refresh);

    /** The request failed (no reply). */
    void showError();

    /** The server refused, with its return_msg. */
    void onError(String msg);
}
