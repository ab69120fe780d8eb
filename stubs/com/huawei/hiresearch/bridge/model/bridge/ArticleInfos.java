package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * Stands in for the research SDK's article page: the articles and the total count.
 */
public class ArticleInfos {

    private List<ArticleInfo> articleList;

    private int total;

    public List<ArticleInfo> getArticleList() {
        return articleList;
    }

    public int getTotal() {
        return total;
    }
}
