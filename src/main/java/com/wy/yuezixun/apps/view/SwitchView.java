package com.wy.yuezixun.apps.view;

import com.wy.yuezixun.apps.normal.Marker;

public interface SwitchView extends Marker {
    /**
     * fromUser separates a user toggle from a state set in code, so callers can avoid echoing a
     * programmatic change.
     */
    void setSwitchState(boolean isOn, boolean fromUser);
}
