/*
 * Shows a fixed list of four treatment result examples, each a string paired with a drawable, in a
 * vertical RecyclerView.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.bean.TreatExample;
import com.study.vascular.ui.adapter.TreatExampleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultExampleActivity extends BaseActivity {
    @BindView(R.id.rlv_result_example)
    RecyclerView mRlvTreatExample;

    /**
     * No intent data is used by this screen.
     */
    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_example;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.tv_treat_result_example));
        // Initial capacity 0 only sets the starting size; the list grows as the four entries are
        // added.
        List<TreatExample> list = new ArrayList<>(0);
        list.add(new TreatExample(getString(R.string.treat_example_1), R.drawable.img_treat_1));
        list.add(new TreatExample(getString(R.string.treat_example_2), R.drawable.img_treat_2));
        list.add(new TreatExample(getString(R.string.treat_example_3), R.drawable.img_treat_3));
        list.add(new TreatExample(getString(R.string.treat_example_4), R.drawable.img_treat_4));
        TreatExampleAdapter adapter = new TreatExampleAdapter(this, list);
        mRlvTreatExample.setAdapter(adapter);
        // Without a layout manager the RecyclerView lays out no items; LinearLayoutManager gives a
        // vertical list by default.
        mRlvTreatExample.setLayoutManager(new LinearLayoutManager(context));
    }
}
