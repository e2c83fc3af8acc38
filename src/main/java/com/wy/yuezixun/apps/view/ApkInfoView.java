package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ApkInfoView extends Marker {
    /**
     * isRefresh and isFirst are separate flags, handed back with the page that arrives.
     */
    void loadArticles(int page, String typeId, boolean isRefresh, boolean isFirst);
    /**
     * The same for the videos of a channel.
     */
    void loadVideos(int page, String typeId, boolean isRefresh, boolean isFirst);
}
