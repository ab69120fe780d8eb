/*
 * Shows a fixed list of five guidance items, each pairing an icon with a text, in a vertical
 * RecyclerView. initData builds the CorrectData items from the two parallel resource arrays, and
 * initView hands that same list to ShowCorrectAdapter, so initData has to fill it before initView
 * creates the adapter.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.bean.CorrectData;
import com.study.vascular.ui.adapter.ShowCorrectAdapter;
import com.study.vascular.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCorrectActivity extends BaseActivity {
    /**
     * Parallel to correctTexts: entry i of each array forms item i, so both arrays must keep the
     * same length and order.
     */
    private static final int[] correctIcons = {R.drawable.ic_correct_1, R.drawable.ic_correct_2,
            R.drawable.ic_correct_3, R.drawable.ic_correct_4, R.drawable.ic_correct_5};
    private static final int[] correctTexts = {R.string.show_correct_1, R.string.show_correct_2,
            R.string.show_correct_3, R.string.show_correct_4, R.string.show_correct_5};
    @BindView(R.id.rlv_show_correct)
    RecyclerView rlvShowCorrect;
    private ShowCorrectAdapter adapter;
    private List<CorrectData> correctDataList = new ArrayList<>(0);

    @Override
    public void initData(Intent intent) {
        // The loop is bounded by correctTexts only, so a shorter correctIcons array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < correctTexts.length; i++) {
            correctDataList.add(new CorrectData(correctIcons[i], correctTexts[i]));
        }
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.standard_correct);
        // Toolbar and status bar are both set to the same white so the header reads as one band.
        findViewById(R.id.toolbar).setBackgroundResource(R.color.bg_white);
        StatusBarUtil.setStatusBarColor(this, R.color.bg_white);

        rlvShowCorrect.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShowCorrectAdapter(this, correctDataList);
        rlvShowCorrect.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_correct;
    }
}
