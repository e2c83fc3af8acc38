package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ProgressView extends Marker {
    void onStart();

    /**
     * Failure is reported per update through failed; onFinish carries no success flag.
     */
    void onProgress(String position, int cur, boolean failed);

    void onFinish();
}
