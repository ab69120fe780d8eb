/*
 * Static help page for connection failures. Four EnterTextView fields are bound from the layout,
 * and initView gives each one a description string from resources; the page loads no data and
 * registers no listeners.
 */
package com.study.vascular.ui.fragment.question;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.view.EnterTextView;

public class ConnectFailureFragment extends BaseFragment {

    @BindView(R.id.tv_question_description_1)
    EnterTextView tvQuestionDescription1;
    @BindView(R.id.tv_question_description_2)
    EnterTextView tvQuestionDescription2;
    @BindView(R.id.tv_question_description_3)
    EnterTextView tvQuestionDescription3;
    @BindView(R.id.tv_question_description_4)
    EnterTextView tvQuestionDescription4;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_connect_failure;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        // Each view gets the string with its matching index, so adding a description needs a view
        // in the layout, a bound field and a string resource.
        tvQuestionDescription1.setTexts(getString(R.string.help_connect_failure_desc_1));
        tvQuestionDescription2.setTexts(getString(R.string.help_connect_failure_desc_2));
        tvQuestionDescription3.setTexts(getString(R.string.help_connect_failure_desc_3));
        tvQuestionDescription4.setTexts(getString(R.string.help_connect_failure_desc_4));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener(View v) {

    }
}
