package com.huawei.hiresearch.bridge.model.bridge;

import java.util.UUID;

/**
 * Stands in for the research SDK's answer record of one question, as it is uploaded.
 */
public class QuestionResult {

    private String uid;

    private String healthId;

    private String projectId;

    private String externalId;

    private String questionnaireId;

    private String questionId;

    private String questiontype;

    private String answerTime;

    private AnswerInfo answer;

    public QuestionResult(String healthId, String projectId, String externalId, String questionnaireId,
            String questionId, String questiontype, String answerTime) {
        this.healthId = healthId;
        this.projectId = projectId;
        this.externalId = externalId;
        this.questionnaireId = questionnaireId;
        this.questionId = questionId;
        this.questiontype = questiontype;
        this.answerTime = answerTime;
    }

    /**
     * Gives the record a new unique id.
     */
    public void refreshUID() {
        uid = UUID.randomUUID().toString();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setHealthId(String healthId) {
        this.healthId = healthId;
    }

    public AnswerInfo getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerInfo answer) {
        this.answer = answer;
    }
}
