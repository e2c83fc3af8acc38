/*
 * Serializable pair of a page number and the ShareConstants rows for it; the constructor stores
 * the given list reference as is.
 */
package com.wy.yuezixun.apps.model;

import com.wy.yuezixun.apps.settings.ShareConstants;

import java.io.Serializable;
import java.util.List;

public class PagedList implements Serializable {

    public int page;
    public List<ShareConstants> list;

    public PagedList(int page, List<ShareConstants> list) {
        this.page = page;
        this.list = list;
    }
}
