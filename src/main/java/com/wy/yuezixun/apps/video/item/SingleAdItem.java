/*
 * List row of type 1 wrapping one MenuEntry, returned exactly as given.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.IncomeInfo.MenuEntry;
import com.wy.yuezixun.apps.settings.ShareConstants;

public class SingleAdItem implements ShareConstants{

    private MenuEntry entry;

    public SingleAdItem(MenuEntry entry){
        this.entry = entry;
    }

    public MenuEntry getEntry() {
        return entry;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
