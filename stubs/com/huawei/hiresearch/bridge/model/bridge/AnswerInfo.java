package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * Stands in for the research SDK's answer to a question: the chosen choices or a text.
 */
public class AnswerInfo {

    private List<ChoiceInfo> choices;

    private String content;

    public AnswerInfo() {
    }

    public AnswerInfo(List<ChoiceInfo> choices) {
        this.choices = choices;
    }

    public List<ChoiceInfo> getChoices() {
        return choices;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
