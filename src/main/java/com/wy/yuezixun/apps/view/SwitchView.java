package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface SwitchView extends Marker {
    /**
     * isRefresh is handed back with the Mine data; fromUser is not sent.
     */
    void loadCenter(boolean isRefresh, boolean fromUser);
}
