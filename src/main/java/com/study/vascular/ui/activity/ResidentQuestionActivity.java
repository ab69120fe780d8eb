/*
 * Runs a questionnaire screen that shows one question at a time, lets the user move back and
 * forth, and submits all answers at the end. initData reads the questionnaire and the mode from
 * the intent. initView shows the question the questionnaire info gives for a null current
 * question. Each showQuestion call rebuilds the view for that question's type and refreshes both
 * buttons. Answers are saved into the current question and the questionnaire info before every
 * move, because the adapters are rebuilt for each question. The next button reads commit depending
 * on the next-question lookup or, in resident mode, on fixed choice rules; clicking commit submits
 * through AccountManager and opens the result screen.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.common.utli.DateUtil;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.LocalQuestionnaire;
import com.study.vascular.persistence.callback.BooleanCallback;
import com.study.vascular.persistence.callback.IntCallback;
import com.study.vascular.ui.adapter.MultiChoiceAdapter;
import com.study.vascular.ui.adapter.SingleChoiceAdapter;
import com.study.vascular.ui.view.QuestionListView;
import com.study.vascular.ui.view.QuestionScoreView;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.SpUtils;
import com.obrora.extra.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a questionnaire one question at a time. Only type "00" (single choice) and type "01"
 * (multiple choice) get an adapter; type "04" (score) is shown by the score view. The adapters
 * report back through onComplete (BooleanCallback) and onCount (IntCallback) to enable the next
 * button.
 */
public class ResidentQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener, BooleanCallback, IntCallback {
    // 问卷综合信息
    private StrategiedQuestionnaireInfo questionnaireInfo;
    // 当前问题
    private StrategiedQuestionInfo currentQuestion;
    // 是否多选
    private boolean multipleChoice = false;
    /**
     * Toolbar title; falls back to the title_questionnaire string when the intent extra is missing
     * or empty.
     */
    private String questionnaireTitle;
    // 常住人口问卷（就诊结果页打开）：按它自己的规则作答，结果存为本地结果；否则为研究问卷
    private boolean resident;
    /**
     * Rebuilt each time a single-choice question is shown, so it belongs to the most recent
     * question of that type; saveCurrentAnswer reads its answer from it.
     */
    private SingleChoiceAdapter singleAdapter;
    /**
     * Rebuilt for each multiple-choice question, like singleAdapter; updateCommitButton,
     * onViewClick and saveCurrentAnswer all read the selection from it.
     */
    private MultiChoiceAdapter multiAdapter;

    @BindView(R.id.tv_questionnaire_title)
    TextView mTvQuestionnaireTitle;
    @BindView(R.id.tv_questionnaire_description)
    TextView mTvQuestionnaireDescription;
    @BindView(R.id.tv_question_title)
    TextView mTvQuestionTitle;
    @BindView(R.id.tv_question_type)
    TextView mTvQuestionType;
    @BindView(R.id.tv_question_prompt)
    TextView mTvQuestionPrompt;
    @BindView(R.id.lv_question)
    QuestionListView mLvQuestion; // 题目内容
    @BindView(R.id.view_score)
    QuestionScoreView mViewScore;  // 量表
    @BindView(R.id.btn_last_question)
    TextView mBtnLastQuestion;
    @BindView(R.id.btn_next_question)
    TextView mBtnNextQuestion;
    /**
     * Hidden for every question type this screen shows.
     */
    @BindView(R.id.lv_answer)
    QuestionListView lvAnswer;

    @Override
    public void initData(Intent intent) {
        // Reads from getIntent() rather than the parameter; the questionnaire must be present,
        // since initView calls methods on it. The resident flag defaults to false, which gives
        // research mode.
        questionnaireInfo = getIntent().getParcelableExtra("questionnaire");
        questionnaireTitle = getIntent().getStringExtra("questionnaire_title");
        resident = getIntent().getBooleanExtra("resident", false);
        if (TextUtils.isEmpty(questionnaireTitle)) {
            questionnaireTitle = getString(R.string.title_questionnaire);
        }
    }

    @Override
    public void initView() {
        setToolbarTitle(questionnaireTitle);
        mTvQuestionnaireTitle.setText(questionnaireInfo.getTitle());
        mTvQuestionnaireDescription.setText(questionnaireInfo.getDescription());
        // Passing null asks the questionnaire info for the question to start with.
        showQuestion(questionnaireInfo.getNextStrategiedQuestion(null));
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_activity_questionnaire_v1;
    }

    private void confirmExit() {
        List<QuestionResult> questionResultList = questionnaireInfo.getQuestionResultList();
        // A dialog is shown when any result has been recorded or either button is enabled, meaning
        // answers may be in progress; otherwise the screen closes at once. Confirming the dialog
        // finishes the screen through exitActivity.
        if ((questionResultList != null && !questionResultList.isEmpty())
                || mBtnLastQuestion.isEnabled() || mBtnNextQuestion.isEnabled()) {
            Dialogs.showMessage(context, getString(R.string.prompt_answer_unsaved_title), getString(R.string.prompt_answer_unsaved_content),
                    view -> exitActivity(view))
                    .show(getFragmentManager(), "AnswerUnsaved");
        } else {
            finish();
        }
    }

    private void exitActivity(View view) {
        finish();
    }

    private void showQuestion(StrategiedQuestionInfo strategiedQuestion) {
        hideKeyboard();
        // A null question leaves the current question and the screen unchanged; only the keyboard
        // is hidden.
        if (strategiedQuestion == null) {
            return;
        }
        currentQuestion = strategiedQuestion;
        // The raw type code set here is replaced by a readable label for each known type; any
        // other code stays as shown.
        mTvQuestionType.setText(strategiedQuestion.getType());
        mTvQuestionTitle.setText(strategiedQuestion.getContent());
        switch (strategiedQuestion.getType()) {
            case "00":
                multipleChoice = false;
                showSingleChoice();
                break;
            case "01":
                multipleChoice = true;
                showMultipleChoice();
                break;
            case "04":
                multipleChoice = false;
                showScore();
                break;
            default:
                break;
        }
        // 刷新前一题、下一题按钮的状态
        refreshNavigation();
    }

    private void showSingleChoice() {
        mTvQuestionType.setText(getString(R.string.question_type_single));
        mTvQuestionPrompt.setVisibility(View.GONE);
        mLvQuestion.setVisibility(View.VISIBLE);
        lvAnswer.setVisibility(View.GONE);
        mViewScore.setVisibility(View.GONE);
        singleAdapter = new SingleChoiceAdapter(this, true, currentQuestion, this);
        mLvQuestion.setAdapter(singleAdapter);
        mLvQuestion.setOnItemClickListener(this);
        // A selection made inside the adapter updates the button text the same way a row click
        // does.
        singleAdapter.setNextCallback(position -> onSingleChoiceSelected(position));
    }

    private void onSingleChoiceSelected(int position) {
        updateNextButtonText(position);
    }

    private void showMultipleChoice() {
        mTvQuestionType.setText(getString(R.string.question_type_multiple));
        mTvQuestionPrompt.setVisibility(View.VISIBLE);
        mLvQuestion.setVisibility(View.VISIBLE);
        lvAnswer.setVisibility(View.GONE);
        mViewScore.setVisibility(View.GONE);
        // Fills the max prompt with the question's top value.
        mTvQuestionPrompt.setText(String.format(getString(R.string.question_prompt_max), currentQuestion.getTop()));
        multiAdapter = new MultiChoiceAdapter(this, true, currentQuestion, this);
        mLvQuestion.setAdapter(multiAdapter);
        mLvQuestion.setOnItemClickListener(this);
        // Every change of the selection checks again whether the button should read commit.
        multiAdapter.setNextCallback(()-> updateCommitButton());
    }

    private void showScore() {
        mTvQuestionType.setText(getString(R.string.question_type_score));
        mTvQuestionPrompt.setVisibility(View.GONE);
        mLvQuestion.setVisibility(View.GONE);
        lvAnswer.setVisibility(View.GONE);
        mViewScore.setVisibility(View.VISIBLE);
        mViewScore.bind(currentQuestion, this);
    }

    /**
     * Choices are matched by substring in their JSON, so any choice whose text contains either
     * label counts. For example, one choice containing the "other" label gives commit, but "other"
     * plus one ordinary choice gives next. That is the resident questionnaire's rule; a research
     * questionnaire shows commit when no question follows the answer.
     */
    private void updateCommitButton() {
        // 仅选择“其他”、仅选择“以上都没有”或只选这两项时，按钮显示为提交
        String json = GsonUtils.getGson().toJson(multiAdapter.buildAnswer().getChoices());
        // In research mode this check also saves the current answer, because isLastWithAnswer
        // calls saveCurrentAnswer.
        boolean commitFlag = false;
        if (!resident) {
            commitFlag = isLastWithAnswer();
        } else if ((multiAdapter.buildAnswer().getChoices().size() == 1) && (json.contains(getString(R.string.other)))) {
            commitFlag = true;
        } else if ((multiAdapter.buildAnswer().getChoices().size() == 1) && (json.contains(getString(R.string.all_not)))) {
            commitFlag = true;
        } else if ((multiAdapter.buildAnswer().getChoices().size() == 2) && (json.contains(getString(R.string.other))) && (json.contains(getString(R.string.all_not)))) {
            commitFlag = true;
        }
        mBtnNextQuestion.setText(getString(commitFlag ? R.string.text_commit : R.string.text_next_question));
    }

    private void refreshNavigation() {
        // Back is enabled only when a previous question exists.
        mBtnLastQuestion.setEnabled(null != questionnaireInfo.getPreviousStrategiedQuestion(currentQuestion));
        // 根据作答情况设置下一题按钮的状态
        String type = currentQuestion.getType();
        boolean answered = currentQuestion.isAnswered();
        // For type "03" an answer counts only once it has at least the question's minimum number
        // of choices; with a minimum of 2, a single choice keeps next disabled.
        if (type.equals("03")) {
            if (answered) {
                boolean isAchieveMaxMin = currentQuestion.getAnswer().getChoices().size() >= currentQuestion.getMinItems();
                setNextButtonState(isAchieveMaxMin);
            } else {
                setNextButtonState(false);
            }
        } else {
            setNextButtonState(answered);
        }
        // 根据下一题是否存在,以更改下一题按钮文字为提交
        if (questionnaireInfo.getNextStrategiedQuestion(currentQuestion) != null) {
            mBtnNextQuestion.setText(getString(R.string.text_next_question));
        } else {
            mBtnNextQuestion.setText(getString(R.string.text_commit));
        }

        // The questionnaire title and description show only on the question whose original index
        // is 0.
        if (currentQuestion.getOriginalIndex() == 0) {
            mTvQuestionnaireTitle.setVisibility(View.VISIBLE);
            mTvQuestionnaireDescription.setVisibility(View.VISIBLE);
        } else {
            mTvQuestionnaireTitle.setVisibility(View.GONE);
            mTvQuestionnaireDescription.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void submitAnswers() {
        // Without a network the dialog is shown and nothing is submitted; the answers already
        // saved stay in the questionnaire info.
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNetworkDialog(this);
            return;
        }

        showLoading();
        // This empty LocalQuestionnaire is passed to submitQuestionnaire, and the success handler
        // reads its ques fields and write time back from it.
        LocalQuestionnaire questionnaire = new LocalQuestionnaire();
        // 提交问卷答案
        AccountManager.getInstance().submitQuestionnaire(questionnaire, questionnaireInfo.getQuestionResultList(), questionnaireInfo.getAllStrategiedQuestionInfos(), new AccountManager.SubmitCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                // The questionnaire is marked complete only after the submit call reports success.
                questionnaireInfo.setCompelete(true);
                questionnaireInfo.setCompeleteDate(DateUtil.getCurrentDate());
                List<String> datas = new ArrayList<>();
                if (!resident) {
                    // 研究问卷：每道答过的题一行，题目与答案
                    for (StrategiedQuestionInfo question : questionnaireInfo.getStrategiedQuestionInfos()) {
                        if (question.getAnswer() != null) {
                            datas.add(question.getContent() + "：" + answerText(question));
                        }
                    }
                } else if (questionnaire.getQues1().equals(getString(R.string.yes))) {
                    if (!TextUtils.isEmpty(questionnaire.getQues2())) {
                        // ques2 is split on commas, and a bracket at either end of a piece is
                        // removed; "[A,B]" gives the pieces "[A" and "B]", which become "A" and
                        // "B".
                        String[] strings = questionnaire.getQues2().split(",");
                        for (String str : strings) {
                            // The all-not piece adds the have-not label only when it is the sole
                            // piece; next to other items it is dropped.
                            if (str.contains(getString(R.string.all_not))) {
                                //如果选择选项只一个，并且是“以上都没有”
                                if (strings.length == 1) {
                                    datas.add(getString(R.string.have_not));
                                }
                            } else if (str.contains(getString(R.string.other_china))) {
                                // For the other item, only the text after the full-width colon is
                                // kept, after any leading or trailing bracket is removed; "X：Y]"
                                // gives "Y".
                                if (str.contains("[")) {
                                    datas.add(str.substring(1).split("：")[1]);
                                } else if (str.contains("]")) {
                                    datas.add(str.substring(0, str.length() - 1).split("：")[1]);
                                } else {
                                    datas.add(str.split("：")[1]);
                                }
                            } else if (str.contains("[")) {
                                datas.add(str.substring(1));
                            } else if (str.contains("]")) {
                                datas.add(str.substring(0, str.length() - 1));
                            } else {
                                datas.add(str);
                            }
                        }
                        // An entry exactly equal to the heart-disease or stroke label gets the
                        // ques3 or ques6 detail added in full-width brackets, but only when that
                        // detail is non-empty.
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).equals(getString(R.string.heart_disease)) && !TextUtils.isEmpty(questionnaire.getQues3())) {
                                datas.set(i, datas.get(i) + "（" + questionnaire.getQues3() + "）");
                            } else if (getString(R.string.strokes).equals(datas.get(i)) && !TextUtils.isEmpty(questionnaire.getQues6())) {
                                datas.set(i, datas.get(i) + "（" + questionnaire.getQues6() + "）");
                            }

                        }
                    }
                } else {
                    datas.add(getString(R.string.have_not));
                }

                // The last list element is always the write time, after the condition entries. Only
                // the resident questionnaire's result is kept; a research one is handed to the screen.
                datas.add(questionnaire.getWriteQuesTime());
                Intent result = new Intent(ResidentQuestionActivity.this, QuestionResultActivity.class);
                if (resident) {
                    SpUtils.putString("submit_local_questionnaire", GsonUtils.getGson().toJson(datas));
                } else {
                    result.putExtra("questionnaire_result", GsonUtils.getGson().toJson(datas));
                }
                // The screen finishes after launching the result, so going back does not return to
                // the submitted questionnaire.
                startActivity(result);
                ResidentQuestionActivity.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays on the current question, so commit can be pressed
                // again.
                hideLoading();
                showToast(getString(R.string.prompt_commit_answer_fail_single));
            }
        });
    }

    @OnClick({R.id.btn_last_question, R.id.btn_next_question})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_last_question:
                // Saving before moving back keeps the current answer, because the adapter is
                // replaced for the previous question.
                saveCurrentAnswer();
                showQuestion(questionnaireInfo.getPreviousStrategiedQuestion(currentQuestion));
                break;
            case R.id.btn_next_question:
                // A multiple-choice answer holding the other choice with an empty key blocks the
                // move: a toast appears, the adapter marks the other field as an error, and
                // nothing is saved.
                if (multipleChoice) {
                    List<ChoiceInfo> choices = multiAdapter.buildAnswer().getChoices();
                    for (ChoiceInfo info : choices) {
                        String choiceValue = info.getValue();
                        String choiceKey = info.getKey();
                        if (getString(R.string.other).equals(choiceValue) && "".equals(choiceKey)) {
                            showToast(getString(R.string.input_other));
                            multiAdapter.setShowOtherError(true);
                            return;
                        } else {
                            continue;
                        }
                    }
                }
                saveCurrentAnswer();
                // Whether to submit depends only on the button text, so whichever of
                // refreshNavigation or the choice rules last set it to commit decides.
                if (mBtnNextQuestion.getText().toString().equals(getString(R.string.text_commit))) {
                    submitAnswers();
                } else {
                    // If there is no next question, showQuestion returns without changing
                    // anything.
                    showQuestion(questionnaireInfo.getNextStrategiedQuestion(currentQuestion));
                }
                break;
            default:
                break;
        }
    }

    /**
     * For types other than "00", "01" and "04" a null answer is stored, replacing any earlier one.
     */
    private void saveCurrentAnswer() {
        AnswerInfo answer = null;
        switch (currentQuestion.getType()) {
            case "00":
                answer = singleAdapter.buildAnswer();
                break;
            case "01":
                answer = multiAdapter.buildAnswer();
                break;
            case "04":
                answer = mViewScore.getScoreAnswerInfo();
                break;
            default:
                break;
        }
        // The answer is stored on the question object and also, by question id, in the
        // questionnaire info that submitAnswers sends.
        currentQuestion.setAnswer(answer);
        questionnaireInfo.setAnswerInfo(currentQuestion.getQuestionId(), answer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (currentQuestion.getType()) {
            case "00":
                // Single choice: the adapter marks the row, and the button text is checked again
                // for that position.
                singleAdapter.selectOption(position, view);
                updateNextButtonText(position);
                break;
            case "01":
                // Multiple choice: toggles the checkbox inside the clicked row.
                CheckBox checkBox = view.findViewById(R.id.cbState);
                checkBox.setChecked(!checkBox.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Resident questionnaire: on the first question only, the second option (position 1) turns the
     * button into commit; any other position restores next. Research questionnaire: commit when no
     * question follows the choice.
     */
    private void updateNextButtonText(int position) {
        if (!resident) {
            mBtnNextQuestion.setText(getString(isLastWithAnswer() ? R.string.text_commit : R.string.text_next_question));
        } else if (currentQuestion.getOriginalIndex() == 0) {
            // 第一题选中第二个选项时按钮显示为提交，否则显示下一题
            mBtnNextQuestion.setText(getString(position == 1 ? R.string.text_commit : R.string.text_next_question));
        }
    }

    /**
     * Saves the answer being given, then tells whether no question follows it.
     */
    private boolean isLastWithAnswer() {
        // Saving first lets the next-question lookup see the choice just made.
        saveCurrentAnswer();
        return questionnaireInfo.getNextStrategiedQuestion(currentQuestion) == null;
    }

    /**
     * With no choices the answer's content is returned. Otherwise the choice values are joined
     * with "、", and a choice that AccountManager.isListed rejects also shows its key; a listed "A"
     * and an unlisted "Other" with key "x" give "A、Other：x". The caller must pass a question whose
     * answer is not null.
     */
    private static String answerText(StrategiedQuestionInfo question) {
        AnswerInfo answer = question.getAnswer();
        if (answer.getChoices() == null || answer.getChoices().isEmpty()) {
            return answer.getContent();
        }
        List<String> values = new ArrayList<>();
        for (ChoiceInfo choice : answer.getChoices()) {
            values.add(AccountManager.isListed(question, choice) ? choice.getValue() : choice.getValue() + "：" + choice.getKey());
        }
        return TextUtils.join("、", values);
    }

    @Override
    public void onCount(int itemsSelected) {
        // Zero selections disable next and one enables it; counts above one leave the state as it
        // was, so going from one choice to two keeps next enabled.
        if (itemsSelected == 0) {
            setNextButtonState(false);
        } else if (itemsSelected == 1) {
            setNextButtonState(true);
        }
    }

    /**
     * Keeps the background in step with the enabled state: the blue drawable when enabled, the
     * standard one when disabled.
     */
    private void setNextButtonState(boolean state) {
        mBtnNextQuestion.setEnabled(state);
        if (state) {
            mBtnNextQuestion.setBackgroundResource(R.drawable.question_bg_buttons_blue_corner);
        } else {
            mBtnNextQuestion.setBackgroundResource(R.drawable.question_bg_buttons_standard_corner);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to confirmExit instead of the superclass, so the screen closes only
        // through confirmExit's paths.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onComplete(boolean canComplete) {
        // The completeness reported through this callback directly sets whether next is enabled.
        setNextButtonState(canComplete);
    }
}
