/*
 * Shows the fragment_ins layout and makes its statement link open the statement detail screen.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.activity.StatementDetailActivity;

/**
 * Static instruction page. Only the statement link has behaviour; initData, initView and loadData
 * do nothing.
 */
public class InsFragment extends BaseFragment {
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View parent) {

    }

    @Override
    public void initListener(View parent) {
        // Found on the inflated parent rather than bound as a field, so if fragment_ins lacks this
        // id, findViewById returns null and this line throws.
        parent.findViewById(R.id.tv_ins_statement).setOnClickListener(v -> openStatement(v));
    }

    /**
     * The clicked view is unused; mActivity from the base fragment supplies the launch context.
     */
    private void openStatement(View v) {
        StatementDetailActivity.start(mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ins;
    }

    @Override
    public void loadData() {

    }
}
