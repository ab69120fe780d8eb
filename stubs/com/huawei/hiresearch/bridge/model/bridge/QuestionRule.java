package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's display rule of a question: the question it depends on, the rule type and value.
 */
public class QuestionRule {

    private String questionId;

    private String type;

    private String value;

    public String getQuestionId() {
        return questionId;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
