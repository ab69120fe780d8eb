/*
 * Immutable value that pairs a result code with the resource ids the result page uses for its
 * header and button backgrounds.
 */
package com.study.vascular.ui.fragment.result;

/**
 * 结果页按结果类型的样式：code 为结果类型（0 无法判断），头部和按钮的背景
 */
public class DetectCase {
    private final int code;
    private final int headBackground;
    private final int buttonBackground;

    /**
     * No checks are made here, and DetectCaseFactory passes 0 for both backgrounds when the code
     * is 0.
     */
    public DetectCase(int code, int headBackground, int buttonBackground) {
        this.code = code;
        this.headBackground = headBackground;
        this.buttonBackground = buttonBackground;
    }

    public int getCode() {
        return code;
    }

    public int getHeadBackground() {
        return headBackground;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }
}
