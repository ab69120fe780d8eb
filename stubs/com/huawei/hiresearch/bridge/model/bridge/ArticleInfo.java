package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's article.
 */
public class ArticleInfo {

    private String articleId;

    private String title;

    private String url;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
