/*
 * List row of type 2 holding a MenuEntry list; getList replaces null with a new empty list and
 * stores it, so it never returns null.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.IncomeInfo.MenuEntry;
import com.wy.yuezixun.apps.settings.ShareConstants;

import java.util.ArrayList;
import java.util.List;

public class GridMenuItem implements ShareConstants{
    private List<MenuEntry> list;

    public GridMenuItem(List<MenuEntry> list) {
        this.list = list;
    }

    public List<MenuEntry> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
