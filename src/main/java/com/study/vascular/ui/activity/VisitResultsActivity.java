/*
 * Offers two entries after a visit: a questionnaire and the visit result. initData reads the
 * questionnaire.txt asset into one string. A questionnaire tap opens the saved result if a
 * submission is recorded in preferences. Otherwise it parses that string as JSON and opens the
 * answering screen in resident mode. The visit-result tap opens TreatResultActivity.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.SpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class VisitResultsActivity extends BaseActivity {


    private StringBuilder questionnaireText;


    @Override
    public void initData(Intent intent) {
        // Lines are appended without separators, so the asset is treated as one JSON text. If
        // opening fails, the text stays empty and the form cannot be opened.
        questionnaireText = new StringBuilder();
        AssetManager assets = getAssets();
        try {
            InputStream inputStream = assets.open("questionnaire.txt");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            String line = bufReader.readLine();
            while( line != null ){
                questionnaireText.append(line);
                line = bufReader.readLine();
            }
            //关闭输入流
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

        setToolbarTitle(getString(R.string.tv_parent_result));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_results;
    }


    @OnClick({R.id.questionnaire, R.id.visit_result})
    public void onViewClicked(View view) {
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.questionnaire:
                // A non-empty value under this key routes to QuestionResultActivity instead of the
                // form.
                if (!TextUtils.isEmpty(SpUtils.getString("submit_local_questionnaire", ""))) {
                    startActivity(new Intent(this, QuestionResultActivity.class));
                } else if (!TextUtils.isEmpty(questionnaireText)) {
                    // The TypeToken supplies the target type to Gson. If parsing yields null, the
                    // tap does nothing.
                    Type type = new TypeToken<StrategiedQuestionnaireInfo>() { }.getType();
                    StrategiedQuestionnaireInfo questionnaireInfo = GsonUtils.getGson().fromJson(questionnaireText.toString(), type);

                    if (questionnaireInfo != null) {
                        Intent intent = new Intent(VisitResultsActivity.this, ResidentQuestionActivity.class);
                        intent.putExtra("questionnaire", questionnaireInfo);
                        // "resident" is set to true together with the parsed questionnaire for
                        // ResidentQuestionActivity.
                        intent.putExtra("resident", true);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.visit_result:
               // Shares the repeated-click filter with the questionnaire entry.
               ActivityNavigator.startActivity(this, TreatResultActivity.class);
                break;
        }
    }


}
