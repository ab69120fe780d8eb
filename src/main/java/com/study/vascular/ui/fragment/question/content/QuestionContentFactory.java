/*
 * Maps a common-question type to its title, advice and advice-list resources.
 */
package com.study.vascular.ui.fragment.question.content;

import com.study.vascular.R;

/**
 * 根据常见问题类型创建问题内容：3 脉搏波传导速度变化，4 获得稳定结果，5 结果有疑问
 */
public final class QuestionContentFactory {

    private QuestionContentFactory() {
    }

    public static QuestionContent create(int type) {
        switch (type) {
            case 3:
                return new QuestionContent(R.string.help_pwv_change, R.string.help_pwv_change_advice, R.array.help_pwv_change_list);
            case 4:
                return new QuestionContent(R.string.help_get_stable_pwv, R.string.help_get_stable_pwv_advice, R.array.help_get_stable_pwv_list);
            // Every type other than 3 and 4, including 5 and any unknown or negative value, falls
            // through to the result-problem content, so create never returns null.
            default:
                return new QuestionContent(R.string.help_result_problem, R.string.help_result_problem_advice, R.array.help_result_problem_list);
        }
    }
}
