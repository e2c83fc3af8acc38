/*
 * Contract with two separate loaders, one for article channels and one for video channels.
 */
package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ListView extends Marker {
    void loadArticleChannels();

    void loadVideoChannels();
}
