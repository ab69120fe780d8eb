/*
 * Probes whether the research-platform session is still accepted by requesting the banner list and
 * reading only the response's success flag and code. A success, a failure whose code is not in
 * ReLoginHelper.loginErrorCodes, or a thrown error all end in stopRefresh on the view. Only a
 * failure carrying a listed login error code ends in stopLoadMore, so the view tells the two
 * outcomes apart by which of its methods is called.
 */
package com.study.vascular.ui.presenter;

import com.huawei.hiresearch.research.ResearchManager2;
import com.study.common.log.LogUtils;
import com.study.vascular.ui.contract.RefreshableContract;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ReLoginHelper;

public class AccountCheckPresenter extends RefreshableContract.RefreshablePresenter {


    @Override
    public void loadData() {
        // The subscription is handed to addDisposable, and the banner content itself is never
        // read, only whether the request was accepted.
        addDisposable(ResearchManager2.getInstance(AppConfig.appKey).getArticleProvider().getBannerList2()
                .subscribe(bannerResp -> {
                    if (bannerResp.getSuccess()) {
                        LogUtils.i(TAG, " onValid resp ");
                        onAccountValid();
                    } else {
                        LogUtils.i(TAG, " onInValid resp " + bannerResp.toString());
                        //未登录
                        if (ReLoginHelper.loginErrorCodes.contains(bannerResp.getCode())) {
                            LogUtils.i(TAG, " onInValid 账号失效 ");
                            onAccountInvalid();
                        } else {
                            onAccountValid();
                        }
                    }
                }, throwable -> {
                    LogUtils.i(TAG, " onInValid msg " + throwable.getMessage());
                    onAccountValid();
                }));
    }

    private void onAccountValid() {
        if (view != null) {
            view.stopRefresh();
        }
    }

    private void onAccountInvalid() {
        if (view != null) {
            view.stopLoadMore();
        }
    }
}
