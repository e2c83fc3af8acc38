/*
 * Serializable response holding one ApprenticeItem in mydata plus a list of more; getList stores
 * an empty list in place of null. ApprenticeItem keeps every field, counts and money included, as
 * a string.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprenticeInfo implements Serializable {

    public ApprenticeItem mydata;
    public List<ApprenticeItem> list;

    public List<ApprenticeItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class ApprenticeItem implements Serializable {
        public String apprenticeNum;
        public String total_money;
        public String id;
        public String headimgurl;
        public String nickname;
    }
}
