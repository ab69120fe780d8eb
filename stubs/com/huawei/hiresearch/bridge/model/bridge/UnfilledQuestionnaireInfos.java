package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's list of questionnaires the user has not filled yet (same form as QuestionnaireInfos).
 */
public class UnfilledQuestionnaireInfos extends QuestionnaireInfos {
}
