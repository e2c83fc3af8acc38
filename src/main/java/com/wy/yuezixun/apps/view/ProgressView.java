package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ProgressView extends Marker {
    void loadKeywords();

    /**
     * isFirst is handed back with the results: true for the first page of a new search.
     */
    void search(String keyword, int page, boolean isFirst);

    void clearHistory();
}
