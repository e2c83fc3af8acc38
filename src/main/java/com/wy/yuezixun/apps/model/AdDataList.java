/*
 * Serializable holder for two MenuEntry lists, ad and datalist; each getter replaces a null list
 * with a new empty ArrayList and stores it, so callers can iterate without null checks.
 */
package com.wy.yuezixun.apps.model;

import com.wy.yuezixun.apps.model.IncomeInfo.MenuEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdDataList implements Serializable{

    public List<MenuEntry> ad;
    public List<MenuEntry> datalist;

    public List<MenuEntry> getDatalist() {
        if (datalist == null) {
            datalist = new ArrayList<>();
        }
        return datalist;
    }

    public List<MenuEntry> getAd() {
        if (ad == null) {
            ad = new ArrayList<>();
        }
        return ad;
    }
}
