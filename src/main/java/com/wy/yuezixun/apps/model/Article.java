/*
 * Serializable article record; getArtPic lazily stores an empty list in place of null, which lets
 * VideoListAdapter call size() on it directly.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Article implements Serializable {

    public String createTime;
    /**
     * ArticleItem picks its layout type from this count, not from the size of artPic.
     */
    public int artPicNum;
    public String artTypName;
    public List<String> artPic;
    public String artTitle;
    public String readPrice;
    public int readCount;
    public String newArtUrl; // 更新之后的文章链接
    public String artID;
    public String artTypID;
    public String artClassify = "";

    public String shareTitle = "";
    public String requestID;
    public boolean isThisVideoShare;

    public List<String> getArtPic() {
        if (artPic == null) {
            artPic = new ArrayList<>();
        }
        return artPic;
    }
}
