package wy.prolib.refresh.pullui;

import android.view.View;

public interface PtrHandler {

    /**
     * Whether a pull may start now; content and header are the frame's two children.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The refresh starts; call frame.refreshComplete() when it is done.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
