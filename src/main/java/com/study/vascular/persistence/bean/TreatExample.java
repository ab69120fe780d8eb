/*
 * Pairs a caption with an image resource id; both are set once in the constructor and have no
 * setters.
 */
package com.study.vascular.persistence.bean;

/**
 * 治疗结果示例：a text and its example image (ResultExampleActivity).
 */
public class TreatExample {
    private String text;
    private int imageRes;

    public TreatExample(String text, int imageRes) {
        this.text = text;
        this.imageRes = imageRes;
    }

    public String getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }
}
