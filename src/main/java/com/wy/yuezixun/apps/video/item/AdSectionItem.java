/*
 * List row reporting type 4 that wraps a MenuEntry list and a mutable showAd flag; getList returns
 * the stored list itself, which may be null, unlike GridMenuItem.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.IncomeInfo.MenuEntry;
import com.wy.yuezixun.apps.settings.ShareConstants;

import java.util.List;

public class AdSectionItem implements ShareConstants{

    private List<MenuEntry> ad = null;
    private boolean showAd = true;

    public AdSectionItem(List<MenuEntry> ad,boolean showAd) {
        this.ad = ad;
        this.showAd = showAd;
    }


    public List<MenuEntry> getList() {
        return ad;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowAd() {
        return showAd;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
