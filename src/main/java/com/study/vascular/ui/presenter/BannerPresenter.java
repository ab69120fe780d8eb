/*
 * Loads the banner article list from the research platform, caches the last successful response in
 * shared preferences as JSON and shows it through an ArticleContract view. loadBanner must run
 * first: it makes sure a research manager exists for AppConfig.appKey, fetches the article and
 * common providers and creates the lists that later calls fill. refreshArticles shows the cached
 * copy at once, or a loading state when nothing is cached. loadArticles then replaces the shown
 * list with fresh data from the network.
 */
package com.study.vascular.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfo;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.BannerResp;
import com.huawei.hiresearch.bridge.provider.CommonProvider;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.research.provider.ArticleProvider;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.ui.contract.ArticleContract;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPresenter extends ArticleContract.ArticlePresenter {
    /**
     * Set in loadBanner; loadArticles uses it without a null check, so loadBanner has to run
     * before it.
     */
    private ArticleProvider articleProvider;
    private List<ArticleInfo> bannerArticles;
    private CommonProvider commonProvider;
    private List<ArticleInfo> featuredArticles;
    private List<ArticleInfo> latestArticles;
    private List<ArticleInfo> popularArticles;
    private List<ArticleInfo> recentArticles;

    /**
     * Wraps a failure in a BannerResp so the view handles it through the same showBanner call as
     * real data.
     */
    private void notifyNoData(int statusCode, String code, String message, Boolean isSuccess) {
        if (this.view != null) {
            LogUtils.i(this.TAG, "noData code:" + code + "---message:" + message);
            this.view.showBanner(new BannerResp(statusCode, String.valueOf(code), message, isSuccess));
        }
    }

    @Override
    public void loadBanner() {
        ensureResearchManager(AppConfig.appKey);
        this.articleProvider = ResearchManager2.getInstance(AppConfig.appKey).getArticleProvider();
        this.commonProvider = BridgeManager2.getInstance(AppConfig.appKey).getCommonProvider();
        this.recentArticles = new ArrayList<>(0);
        this.featuredArticles = new ArrayList<>(0);
        this.popularArticles = new ArrayList<>(0);
        this.bannerArticles = new ArrayList<>(0);
        this.latestArticles = new ArrayList<>(0);
    }

    @Override
    public void loadArticles(int count) {
        addDisposable(this.articleProvider.getBannerList2().subscribe(
                response -> onBannerLoaded(response),
                throwable -> onBannerError(throwable)));
    }

    /**
     * Only successful responses are cached, so a failed request never overwrites the last good
     * copy stored under request_banner.
     */
    private void onBannerLoaded(BannerResp response) throws Exception {
        if (response.getSuccess()) {
            SpUtils.put("request_banner", new Gson().toJson(response));
            showBanners(response);
            return;
        }
        notifyNoData(response.getStatusCode(), response.getCode(), response.getMessage(), response.getSuccess());
    }

    private void onBannerError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    private void showBanners(BannerResp response) {
        if (this.view != null) {
            ArticleInfos articles = response.getData();
            // Replaces the contents, so a cached show followed by a network load leaves only the
            // latest set of articles in the list.
            this.bannerArticles.clear();
            this.bannerArticles.addAll(articles.getArticleList());
            ((ArticleContract.ArticleView) this.view).showArticles(this.bannerArticles);
        }
    }

    @Override
    public void refreshArticles() {
        // The empty default makes the isEmpty check below mean that nothing has been cached yet.
        String cacheData = SpUtils.getString("request_banner", "");
        LogUtils.i(this.TAG, "cacheData:" + cacheData);
        if (!cacheData.isEmpty()) {
            // Rebuilds the BannerResp that onBannerLoaded stored. showBanners needs
            // bannerArticles, which loadBanner creates.
            showBanners((BannerResp) new Gson().fromJson(cacheData, new TypeToken<BannerResp>() {
            }.getType()));
        } else if (this.view != null) {
            this.view.showLoading();
        }
    }

    private void showError(Throwable e) {
        if (this.view != null) {
            this.view.showError(e.getMessage());
        }
    }

    /**
     * Initializes ResearchManager2 and registers the project when no instance exists or the
     * project is not yet registered. When both are present, nothing is done.
     */
    private void ensureResearchManager(String projectCode) {
        if (ResearchManager2.getInstance() == null || ResearchManager2.getInstance().getResearchManager(projectCode) == null) {
            ResearchManager2.init(Utils.getApp());
            ResearchManager2.getInstance().addStudyProject(new ResearchConfig(projectCode));
        }
    }
}
