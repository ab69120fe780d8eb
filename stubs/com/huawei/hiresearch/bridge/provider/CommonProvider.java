package com.huawei.hiresearch.bridge.provider;

import com.huawei.hiresearch.bridge.model.response.bridge.PresignConstrainedUrlInfoResp;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's common provider: download addresses of article images.
 */
public class CommonProvider extends BaseProvider {

    private final BridgeApi api;

    public CommonProvider(BridgeApi api) {
        this.api = api;
    }

    public Observable<PresignConstrainedUrlInfoResp> getPresignConstrainedObjectURL(String articleId, String type) {
        return request(api.getArticleImageDownloadUrl(articleId, type), PresignConstrainedUrlInfoResp::new, body -> body);
    }
}
