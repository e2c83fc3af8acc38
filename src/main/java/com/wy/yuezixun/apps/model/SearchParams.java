/*
 * Serializable wrapper for one search name; the no-argument constructor leaves it null, the other
 * sets it.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class SearchParams implements Serializable {

    public String searchName;

    public SearchParams() {
    }

    public SearchParams(String searchName) {
        this.searchName = searchName;
    }
}
