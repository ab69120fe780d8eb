package com.huawei.hiresearch.research.provider;

import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.bridge.model.dataupload.UploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.provider.BaseProvider;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's questionnaire provider: the unfilled questionnaires from the bridge server, and
 * the answers uploaded as a "questionnaire_results" record.
 */
public class QuestionnaireProvider extends BaseProvider {

    private final BridgeApi api;

    private final BridgeDataProvider dataProvider;

    public QuestionnaireProvider(BridgeApi api, BridgeDataProvider dataProvider) {
        this.api = api;
        this.dataProvider = dataProvider;
    }

    public Observable<QuestionnaireInfosResp> getUnfilledQuestionnaires() {
        return request(api.listUnfilledQuestionnaires(), QuestionnaireInfosResp::new, body -> body);
    }

    public Observable<DataUploadResultResp> putQuestionnaireStandardResults(List<QuestionResult> results) {
        return dataProvider.upload(new UploadFileMetadata("questionnaire_results", "1", false, results),
                Collections.emptyMap(), null, true);
    }
}
