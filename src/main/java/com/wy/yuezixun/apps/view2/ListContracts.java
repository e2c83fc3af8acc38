package com.wy.yuezixun.apps.view2;

import com.wy.yuezixun.apps.model.CategoryType;

import java.util.List;

/**
 * Screens that show the channel list: the Home tab gets the article channels, the Video tab the
 * video channels.
 */
public interface ListContracts {

    interface ExtraItemsView {
        void showExtraItems(List<CategoryType> types);

        void onError(String msg);
    }

    interface ItemsView {
        void showItems(List<CategoryType> list);

        void onError(String msg);
    }
}
