/*
 * Shows one common-question page: a title, an advice text and a list of advice items, all taken
 * from a QuestionContent chosen by a numeric type. newInstance stores the type under "key_type".
 * initData reads that key from the bundle it receives and asks QuestionContentFactory for the
 * matching content. initView then fills the views from that content, so initData has to run before
 * initView.
 */
package com.study.vascular.ui.fragment.question;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.adapter.InStandardAdapter;
import com.study.vascular.ui.fragment.question.content.QuestionContent;
import com.study.vascular.ui.fragment.question.content.QuestionContentFactory;

public class CommonQuestionFragment extends BaseFragment {

    private QuestionContent questionContent;

    @BindView(R.id.rlv_question_advice)
    RecyclerView rlvQuestionAdvice;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;

    /**
     * Used for types 3, 4 and 5; the key written here must match the one initData reads back.
     */
    public static CommonQuestionFragment newInstance(int questionType) {
        CommonQuestionFragment commonQuestionFragment=new CommonQuestionFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("key_type",questionType);
        commonQuestionFragment.setArguments(bundle);
        return commonQuestionFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_question;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to 0 when the key is absent.
        int type=savedInstanceState.getInt("key_type",0);
        questionContent = QuestionContentFactory.create(type);
    }

    @Override
    public void initView(View rootView) {
        tvQuestionTitle.setText(questionContent.getTitle());
        tvAdvice.setText(questionContent.getAdvice());

        // The list gets a layout manager with vertical scrolling turned off, so the surrounding
        // layout does the scrolling.
        rlvQuestionAdvice.setLayoutManager(new ScrollLinearLayoutManager(mActivity));
        InStandardAdapter inStandardAdapter=new InStandardAdapter(mActivity,questionContent.getAdviceList(mActivity));
        rlvQuestionAdvice.setAdapter(inStandardAdapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener(View v) {

    }

    //处理NestScrollView中嵌套RecyclerView的显示问题
    public class ScrollLinearLayoutManager extends LinearLayoutManager{

        public ScrollLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Returning false stops the RecyclerView from consuming vertical scroll gestures itself.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
