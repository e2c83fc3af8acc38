package wy.prolib.refresh.pullui;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * True when the content is scrolled to its top, so a pull-down may start.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
