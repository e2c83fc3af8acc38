package com.wy.yuezixun.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a channel: its articles (or videos) and the header menu entries. Both getters
 * replace a null list with an empty one and keep it.
 */
public class ArticleListResult implements Serializable {

    public List<Article> list;
    public List<IncomeInfo.MenuEntry> menu;

    public List<Article> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<IncomeInfo.MenuEntry> getMenu() {
        if (menu == null) {
            menu = new ArrayList<>();
        }
        return menu;
    }
}
