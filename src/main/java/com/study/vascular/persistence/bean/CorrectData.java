package com.study.vascular.persistence.bean;

/**
 * 佩戴纠正：an icon and its text resource (ShowCorrectActivity, StandardDetectFragment).
 */
public class CorrectData {
    private int icon;
    private int text;

    public CorrectData(int icon, int text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public int getText() {
        return text;
    }
}
