/*
 * Serializable income response with two money strings and two MenuEntry lists; getMenu and getAd
 * store an empty list in place of null. MenuEntry is shared by other models and by the list row
 * classes.
 */
package com.wy.yuezixun.apps.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomeInfo implements Serializable {

    public String remain_money;
    public String income_money;
    public List<MenuEntry> menu;
    public List<MenuEntry> ad;

    public List<MenuEntry> getMenu() {
        if (menu == null) {
            menu = new ArrayList<>();
        }
        return menu;
    }

    public List<MenuEntry> getAd() {
        if (ad == null) {
            ad = new ArrayList<>();
        }
        return ad;
    }


    public static class MenuEntry implements Serializable {
        public String image;
        public String title;
        public String text;
        public int type;
        public String url;
        /**
         * VideoSectionItem keeps only the entries whose list field equals 1.
         */
        public int list;
        public boolean isZhanwei;
        public int ad;

        // Strips the app's own "yuezixun://" scheme prefix from the link
        public String getUrl() {
            if (TextUtils.isEmpty(url)) {
                url = "";
            } else if (url.contains("yuezixun://")) {
                url = url.replace("yuezixun://", "").trim();
            }
            return url;
        }
    }

}
