/*
 * Serializable response whose data holds a share url, a sign flag, banner and prize strings, and a
 * nested ShareMaterial with images, link and description text.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class ShareInfoResponse implements Serializable {

    public ShareData data;

    public static class ShareData implements Serializable {
        public String share_url;
        public boolean is_sign;
        public ShareMaterial shareArray;
        public String banner;
        public String apprenticeMoney;
        public String readPrize;


        public static class ShareMaterial implements Serializable {

            public String images;
            public String link;
            public String description;
        }
    }
}
