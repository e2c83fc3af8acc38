/*
 * List row of type 0 that copies from the given MenuEntry list only the entries whose list field
 * equals 1, keeping their order. A null list yields an empty row, and later changes to the source
 * list do not reach the copy.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.IncomeInfo.MenuEntry;
import com.wy.yuezixun.apps.settings.ShareConstants;

import java.util.ArrayList;
import java.util.List;

public class VideoSectionItem implements ShareConstants{

    private List<MenuEntry> filteredList = new ArrayList<>();


    public VideoSectionItem(List<MenuEntry> list) {
        if (list != null) {
            for (MenuEntry entry : list) {
                if (entry.list == 1) {
                    filteredList.add(entry);
                }
            }
        }
    }

    public List<MenuEntry> getList() {
        return filteredList;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
