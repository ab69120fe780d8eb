/*
 * Cache keys for the two article lists, health and news.
 */
package com.study.vascular.utils;

/**
 * 文章列表缓存的key
 */
public final class ArticleKeys {

    public static final String HEALTH = "article_health";

    public static final String NEWS = "article_news";

    private ArticleKeys() {
    }
}
