/*
 * Shows the instruction text for one measurement type. The type arrives as a parcelable,
 * InsContentFactory maps its integer code to an InsContent, and initView copies that content's
 * text and instruction into the layout. An extra image appears only for type 2, and the statement
 * link opens the statement detail screen.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.model.InsType;
import com.study.vascular.ui.activity.StatementDetailActivity;
import com.study.vascular.ui.activity.ins.InsContentFactory;
import com.study.vascular.ui.activity.ins.InsContent;

public class PulseRateFragment extends BaseFragment {
    /**
     * Both fields are filled in initData and read in initView, so initData must run first.
     */
    private InsType insType;
    private InsContent insContent;

    /**
     * The type is stored under the key data in the fragment arguments.
     */
    public static PulseRateFragment newInstance(InsType insType) {
        PulseRateFragment fragment = new PulseRateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", insType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires a bundle holding an InsType under data. getType() is called at once, so a
        // missing entry throws here.
        insType = savedInstanceState.getParcelable("data");
        insContent = InsContentFactory.create(insType.getType());
    }

    @Override
    public void initView(View parent) {
        TextView tv_both_text = parent.findViewById(R.id.tv_both_text);
        tv_both_text.setText(insContent.getText());
        TextView tv_both_ins = parent.findViewById(R.id.tv_both_ins);
        tv_both_ins.setText(insContent.getInstruction());
        // The iv_img_ins image is visible only for type code 2. Every other code hides it with
        // GONE, so it takes no space.
        parent.findViewById(R.id.iv_img_ins).setVisibility(insType.getType() == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener(View parent) {
        parent.findViewById(R.id.tv_ins_statement).setOnClickListener(v -> openStatement(v));
    }

    private void openStatement(View v) {
        StatementDetailActivity.start(mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pulse_and_rate;
    }

    @Override
    public void loadData() {

    }
}
