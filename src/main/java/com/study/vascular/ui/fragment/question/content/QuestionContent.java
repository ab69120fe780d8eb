/*
 * Holds three resource ids for one common-question page and turns the list id into strings when
 * asked.
 */
package com.study.vascular.ui.fragment.question.content;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 常见问题的内容：标题、建议和建议列表（字符串资源）
 */
public class QuestionContent {
    private final int title;
    private final int advice;
    private final int adviceList;

    /**
     * Package-private, so instances come from code in this package, such as
     * QuestionContentFactory.
     */
    QuestionContent(int title, int advice, int adviceList) {
        this.title = title;
        this.advice = advice;
        this.adviceList = adviceList;
    }

    public int getTitle() {
        return title;
    }

    public int getAdvice() {
        return advice;
    }

    public List<String> getAdviceList(Context context) {
        // Reads the string array on each call with the given context, and the list is fixed-size
        // because Arrays.asList wraps the array.
        return Arrays.asList(context.getResources().getStringArray(adviceList));
    }
}
