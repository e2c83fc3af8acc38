/*
 * Stateless list row of type 6, the refresh row VideoListAdapter binds and removes.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.settings.ShareConstants;

public class RefreshItem implements ShareConstants{
    @Override
    public int getItemType() {
        return 6;
    }
}
