/*
 * Static scoring guidance page: three EnterTextView widgets each get one instruction string from
 * resources, and the statement link opens the statement detail screen.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.activity.StatementDetailActivity;
import com.study.vascular.ui.view.EnterTextView;

/**
 * 说明 ：打分指导
 */

public class ScoreInsFragment extends BaseFragment {
    /**
     * ButterKnife fields that must be bound before initView, which dereferences all three.
     */
    @BindView(R.id.rb_score_soft)
    EnterTextView rbScoreSoft;
    @BindView(R.id.rb_score_not_bad)
    EnterTextView rbScoreNotBad;
    @BindView(R.id.rb_score_bad)
    EnterTextView rbScoreBad;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View parent) {
        // Each rating level gets a single instruction string through setTexts.
        String soft = getString(R.string.soft_instruction_1);
        rbScoreSoft.setTexts(soft);
        String rbNotBad = getString(R.string.not_bad_instruction_1);
        rbScoreNotBad.setTexts(rbNotBad);
        String rbBad = getString(R.string.bad_instruction_1);
        rbScoreBad.setTexts( rbBad);
    }

    @Override
    public void initListener(View parent) {
        // Uses findViewById instead of a bound field, so fragment_score must contain
        // tv_ins_statement or this line throws.
        parent.findViewById(R.id.tv_ins_statement).setOnClickListener(v -> openStatement(v));
    }

    private void openStatement(View v) {
        StatementDetailActivity.start(mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score;
    }

    @Override
    public void loadData() {

    }

}
