package com.huawei.hiresearch.research.provider;

import com.huawei.hiresearch.bridge.model.response.bridge.ArticleInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.BannerResp;
import com.huawei.hiresearch.bridge.provider.BaseProvider;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;
import com.huawei.hiresearch.common.model.PageInfo;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's article provider: article pages by type and the banners, from the bridge server.
 */
public class ArticleProvider extends BaseProvider {

    private final BridgeApi api;

    public ArticleProvider(BridgeApi api) {
        this.api = api;
    }

    public Observable<ArticleInfoResp> getArticleList(PageInfo pageInfo, String articleType) {
        return request(api.listArticles(pageInfo.getPage(), pageInfo.getRows(), articleType), ArticleInfoResp::new,
                body -> body);
    }

    public Observable<BannerResp> getBannerList2() {
        return request(api.listArticleBanners(), BannerResp::new, body -> body);
    }
}
