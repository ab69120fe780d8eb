package com.huawei.hiresearch.research.provider;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.bridge.model.dataupload.UploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.BaseProvider;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's questionnaire provider: the unfilled questionnaires from the bridge server, and
 * the answers uploaded as a "questionnaire_results" record under the signed-in user's health code.
 */
public class QuestionnaireProvider extends BaseProvider {

    private final BridgeApi api;

    private final BridgeDataProvider dataProvider;

    private final AuthenticationProvider auth;

    public QuestionnaireProvider(BridgeApi api, BridgeDataProvider dataProvider, AuthenticationProvider auth) {
        this.api = api;
        this.dataProvider = dataProvider;
        this.auth = auth;
    }

    public Observable<QuestionnaireInfosResp> getUnfilledQuestionnaires() {
        return request(api.listUnfilledQuestionnaires(), QuestionnaireInfosResp::new, body -> body);
    }

    public Observable<DataUploadResultResp> putQuestionnaireStandardResults(List<QuestionResult> results) {
        UserSessionInfo session = auth.getUserSessionInfo();
        for (QuestionResult result : results) {
            result.setHealthId(session == null ? null : session.getHealthCode());
        }
        return dataProvider.upload(new UploadFileMetadata("questionnaire_results", "1", false, results),
                Collections.emptyMap(), null, true);
    }
}
