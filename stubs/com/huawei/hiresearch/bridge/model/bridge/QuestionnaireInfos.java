package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * Stands in for the research SDK's questionnaire list.
 */
public class QuestionnaireInfos {

    private List<QuestionnaireInfo> questionnaires;

    public List<QuestionnaireInfo> getQuestionnaires() {
        return questionnaires;
    }
}
