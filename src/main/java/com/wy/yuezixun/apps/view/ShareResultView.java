package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ShareResultView extends Marker {
    /**
     * All share details arrive as strings, including postId.
     */
    void onShareResult(String channel, String postId, String title, String imgPath, String url);
}
