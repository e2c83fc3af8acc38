/*
 * List row wrapping an Article whose type is fixed at construction from artPicNum: fewer than 3
 * pictures gives 1, three or more gives 2, so artPicNum 2 yields type 1.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.ShareConstants;

public class ArticleItem implements ShareConstants{

    public Article article;
    public int type;

    public Article getArticle() {
        return article;
    }

    public ArticleItem(Article article) {
        this.article = article;
        if (article.artPicNum < 3) {
            type = 1;
        } else {
            type = 2;
        }
    }


    @Override
    public int getItemType() {
        return type;
    }
}
