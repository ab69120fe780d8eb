/*
 * Shows one help question in a fragment container. start() passes the id as the "question_id"
 * extra, and initView asks QuestionFragmentFactory for the matching fragment and adds it. The
 * container check keeps a recreated activity from adding a second copy.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.fragment.question.QuestionFragmentFactory;

public class HelpDetailActivity extends BaseActivity {

    public static void start(Context context, int questionId){
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }
    @Override
    public void initView() {
        setToolbarTitle(R.string.tv_help_title);
        // A missing extra reads as 0. Only positive ids load a question, once; any other id leaves
        // the container empty.
        int questionId = getIntent().getIntExtra("question_id", 0);
        if(questionId > 0 && getSupportFragmentManager().findFragmentById(R.id.container) == null){
            showQuestion(questionId);
        }
    }

    /**
     * A null from the factory shows a short toast and adds nothing to the container.
     */
    private void showQuestion(int questionId){
        Fragment fragment = QuestionFragmentFactory.createFragment(questionId);
        if(fragment == null){
            Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }
}
