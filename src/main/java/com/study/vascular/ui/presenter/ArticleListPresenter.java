/*
 * Loads paged article lists from the research platform's article provider and mirrors each
 * successful response into SpUtils under a key chosen by article type. loadPage fetches a page of
 * seven rows, caches the whole response as JSON and shows it. loadNextPage makes no request; it
 * re-shows the last cached response for that type, or the empty state if nothing is cached. Both
 * paths meet in showArticles, which also decides whether more pages remain. The constructor
 * initialises the research framework first because the provider is obtained from it.
 */
package com.study.vascular.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.ArticleInfoResp;
import com.huawei.hiresearch.common.model.PageInfo;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.research.provider.ArticleProvider;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.NetErrorMsg;
import com.study.vascular.ui.contract.PagedListContract;
import com.study.vascular.utils.ArticleKeys;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import java.lang.reflect.Type;

public class ArticleListPresenter extends PagedListContract.PagedListPresenter {

    private ArticleProvider articleProvider;

    public ArticleListPresenter() {
        // initResearch must run before getInstance(appKey) so that a manager for this app key
        // exists when the provider is fetched.
        initResearch(AppConfig.appKey);
        articleProvider = ResearchManager2.getInstance(AppConfig.appKey).getArticleProvider();
    }

    @Override
    public void loadPage(int type, final int page) {
        if (view == null) {
            return;
        }
        // Page size; showArticles repeats the same 7 when it works out whether more pages exist,
        // so both values must change together.
        final int rows = 7;
        PageInfo pageInfo = new PageInfo(rows, page);
        final String dataCacheKey = getCacheKey(type);
        addDisposable(articleProvider.getArticleList(pageInfo, dataCacheKey)
                .subscribe(articleInfoResp -> {
                    if (articleInfoResp.getSuccess()) {
                        // Only successful responses overwrite the cache, so a failed request
                        // leaves the previous response available to loadNextPage.
                        SpUtils.putString(dataCacheKey, new Gson().toJson(articleInfoResp));
                        showArticles(page, articleInfoResp);
                    } else {
                        LogUtils.i(TAG, "code:" + articleInfoResp.getCode() + "---message:" + articleInfoResp.getMessage());
                        // The server code is parsed as an int for the error message, so a
                        // non-numeric code throws inside this callback instead of reaching
                        // showError.
                        view.showError(new NetErrorMsg(false, true, Integer.parseInt(articleInfoResp.getCode()), articleInfoResp.getMessage()));
                    }
                }, throwable -> {
                    LogUtils.i(TAG, "getArticles error message:" + throwable.getMessage());
                    view.showError(new NetErrorMsg(true, false, throwable.hashCode(), throwable.getMessage()));
                }));
    }

    /**
     * 显示文章列表
     */
    private void showArticles(int page, ArticleInfoResp resp) {
        if (view == null) {
            return;
        }
        // More pages are reported while total exceeds page times 7: with a total of 20, page 2
        // gives 20 > 14, so more remain, and page 3 gives 20 > 21, which is false.
        ArticleInfos articleInfos = resp.getData();
        ((PagedListContract.PagedListView) view).showPage(articleInfos.getArticleList(),
                resp.getData().getTotal() > page * 7);
    }

    @Override
    public void loadNextPage(int type, int page) {
        if (view == null) {
            return;
        }
        // The anonymous TypeToken subclass captures the full response type so Gson can rebuild the
        // nested data from the cached JSON.
        Type objectType = new TypeToken<ArticleInfoResp>() {
        }.getType();
        String dataCacheKey = getCacheKey(type);
        String cacheData = SpUtils.getString(dataCacheKey, "");
        LogUtils.i(TAG, "cacheData:" + cacheData);
        if (!cacheData.isEmpty()) {
            ArticleInfoResp pageList = new Gson().fromJson(cacheData, objectType);
            showArticles(page, pageList);

        } else {
            view.showEmpty();
        }
    }

    /**
     * Types 2, 3 and 4 map to fixed keys; any other type yields null, which is then used both as
     * the provider's cache key and as the SpUtils key.
     */
    private String getCacheKey(int type) {
        String dataCacheKey = null;
        switch (type) {
            case 2:
                dataCacheKey = ArticleKeys.HEALTH;
                break;
            case 3:
                dataCacheKey = ArticleKeys.NEWS;
                break;
            case 4:
                dataCacheKey = "C1iOCr5z";
                break;
            default:
                break;
        }
        return dataCacheKey;
    }

    private void initResearch(String appKey) {
        // Initialises the framework and registers the study project only when no manager exists or
        // none is registered for this app key, so building several presenters does not add the
        // project twice.
        if (ResearchManager2.getInstance() == null
                || ResearchManager2.getInstance().getResearchManager(appKey) == null) {
            //初始化研究框架
            ResearchManager2.init(Utils.getApp());
            ResearchManager2.getInstance().addStudyProject(new ResearchConfig(appKey));
        }
    }
}
