/*
 * Help menu screen. The toolbar and status bar take the primary color, and each question row opens
 * a detail page. onViewClicked is bound through the generated binding class and drops repeated
 * clicks. It then maps five rows to question ids 1 to 5 for HelpDetailActivity and the sixth row
 * to a local FAQ page in ShowH5Activity.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.OnClick;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.StatusBarUtil;

public class HelpActivity extends BaseActivity {
    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary);
        setToolbarTitle(R.string.tv_help_title);
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * The ids don't follow the annotation order: connect is 1, wear is 2, pwv change is 3, stable
     * pwv is 4 and result problem is 5.
     */
    @OnClick({R.id.question_connect_device, R.id.question_get_stable_pwv, R.id.question_pwv_change, R.id.question_result_problem, R.id.question_third_open, R.id.question_wear_device})
    public void onViewClicked(View view) {
        if (ClickFilter.getInstance().isRepeatedClick(view)) return;
        switch (view.getId()) {
            case R.id.question_connect_device:
                HelpDetailActivity.start(this, 1);
                break;
            case R.id.question_get_stable_pwv:
                HelpDetailActivity.start(this, 4);
                break;
            case R.id.question_pwv_change:
                HelpDetailActivity.start(this, 3);
                break;
            case R.id.question_result_problem:
                HelpDetailActivity.start(this, 5);
                break;
            case R.id.question_wear_device:
                HelpDetailActivity.start(this, 2);
                break;
            case R.id.question_third_open:
                ShowH5Activity.launch(this, "file:////android_asset/FAQ_help/FAQ_syncFiled_01.html");
                break;
        }
    }
}
