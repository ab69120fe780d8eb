/*
 * Immutable pair of string resource ids, a title and an instruction text, created by
 * InsContentFactory for InsActivity's title.
 */
package com.study.vascular.ui.activity.ins;

/**
 * 说明页的文字：标题和说明（字符串资源）
 */
public class InsContent {
    private final int text;
    private final int instruction;

    public InsContent(int text, int instruction) {
        this.text = text;
        this.instruction = instruction;
    }

    public int getText() {
        return text;
    }

    public int getInstruction() {
        return instruction;
    }
}
