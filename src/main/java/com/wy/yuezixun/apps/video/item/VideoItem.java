/*
 * List row of type 0 wrapping an Article; VideoListAdapter casts type 0 rows to this class to read
 * the article.
 */
package com.wy.yuezixun.apps.video.item;

import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.ShareConstants;

public class VideoItem implements ShareConstants {

    public Article article;

    public Article getArticle() {
        return article;
    }

    public VideoItem(Article article) {
        this.article = article;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
