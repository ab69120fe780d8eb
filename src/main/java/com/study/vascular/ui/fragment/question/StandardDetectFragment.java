/*
 * Shows a fixed list of five correct-detection tips, each pairing an icon with a text. initData
 * builds CorrectData entries from two parallel resource arrays. initView sets a white status bar
 * and hands the list to a ShowCorrectAdapter inside a RecyclerView that does not scroll on its
 * own.
 */
package com.study.vascular.ui.fragment.question;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.persistence.bean.CorrectData;
import com.study.vascular.ui.adapter.ShowCorrectAdapter;
import com.study.vascular.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class StandardDetectFragment extends BaseFragment {

    /**
     * Parallel to correctTexts: entry i here goes with entry i there, so both arrays must keep the
     * same order.
     */
    private static final int[] correctIcons=new int[]{
            R.drawable.ic_correct_1,
            R.drawable.ic_correct_2,
            R.drawable.ic_correct_3,
            R.drawable.ic_correct_4,
            R.drawable.ic_correct_5};
    private static final int[] correctTexts=new int[]{R.string.show_correct_1,
            R.string.show_correct_2, R.string.show_correct_3,
            R.string.show_correct_4, R.string.show_correct_5};


    @BindView(R.id.rlv_show_correct)
    RecyclerView rlvShowCorrect;

    private List<CorrectData> correctDataList = new ArrayList<>(0);
    private ShowCorrectAdapter correctAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_standard_detect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The loop is bounded by correctTexts, so correctIcons must be at least as long or
        // indexing throws ArrayIndexOutOfBoundsException; entries are appended to the existing
        // list without clearing it.
        for (int i=0;i < correctTexts.length;i++) {
            correctDataList.add(new CorrectData(correctIcons[i],correctTexts[i]));
        }
    }

    @Override
    public void initView(View rootView) {
        StatusBarUtil.setStatusBarColor(mActivity, R.color.bg_white);
        // A layout manager with vertical scrolling turned off, leaving scrolling to the outer
        // container.
        rlvShowCorrect.setLayoutManager(new ScrollLinearLayoutManager(mActivity));
        correctAdapter = new ShowCorrectAdapter(mActivity, correctDataList);
        rlvShowCorrect.setAdapter(correctAdapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener(View v) {

    }

    //处理NestScrollView中嵌套RecyclerView的显示问题
    public class ScrollLinearLayoutManager extends LinearLayoutManager {

        public ScrollLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Returning false stops the RecyclerView from handling vertical scroll gestures itself.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}
