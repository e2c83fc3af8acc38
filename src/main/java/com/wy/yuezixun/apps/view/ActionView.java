/*
 * Contract with a single refresh action, extending Marker.
 */
package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface ActionView extends Marker {
    void onRefresh();
}
