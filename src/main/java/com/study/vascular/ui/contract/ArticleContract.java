/*
 * Article contract: the view receives a banner response, an article list, a loading state and an
 * error string, while the abstract presenter loads the banner, loads articles for an int index,
 * and refreshes articles.
 */
package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.bridge.ArticleInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.BannerResp;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

import java.util.List;

public interface ArticleContract {

    interface ArticleView extends BaseCallback {

        void showBanner(BannerResp banner);

        void showArticles(List<ArticleInfo> infos);

        void showLoading();

        void showError(String elements);
    }

    abstract class ArticlePresenter extends BasePresenter<ArticleView> {

        public abstract void loadBanner();

        public abstract void loadArticles(int index);

        public abstract void refreshArticles();
    }
}
