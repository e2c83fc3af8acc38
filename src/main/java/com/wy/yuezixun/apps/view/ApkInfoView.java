package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ApkInfoView extends Marker {
    /**
     * isFinish and success are separate flags, so a finished step can still report failure.
     */
    void showStatus(int type, String msg, boolean isFinish, boolean success);
    /**
     * retry and isCancel are separate flags, so a failure can allow retrying, cancelling, both or
     * neither.
     */
    void showError(int type, String msg, boolean retry, boolean isCancel);
}
