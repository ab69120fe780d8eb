package com.study.vascular.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.SpUtils;

import java.util.List;

/**
 * 问卷的提交结果：shows the list handed in "questionnaire_result" (a research questionnaire's
 * answers), else the resident questionnaire's saved under "submit_local_questionnaire", one entry a
 * line; its last element is the time of filling in.
 */
public class QuestionResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_result;
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.title_questionnaire);
        String handed = getIntent().getStringExtra("questionnaire_result");
        List<String> datas = GsonUtils.getGson().fromJson(handed != null ? handed : SpUtils.getString("submit_local_questionnaire", "[]"),
                new TypeToken<List<String>>() { }.getType());
        if (datas == null || datas.isEmpty()) {
            return;
        }
        ((TextView) findViewById(R.id.tv_question_result)).setText(TextUtils.join("\n", datas.subList(0, datas.size() - 1)));
        ((TextView) findViewById(R.id.tv_question_time)).setText(getString(R.string.question_write_time, datas.get(datas.size() - 1)));
    }
}
