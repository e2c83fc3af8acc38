/*
 * List row reporting type 4, the same code as AdSectionItem, that just wraps the Article given to
 * its constructor.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.ShareConstants;

public class ArticleCardItem implements ShareConstants{

    private Article article;

    public ArticleCardItem(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
