/*
 * Collects a feedback description, contact and type, and reacts to FeedbackPresenter's callbacks
 * on the AccountView methods. submit validates the input and calls prepareFeedback. The
 * showLoading override then zips the screenshots held by the child fragment. showAccount uploads
 * logs if the checkbox is ticked, and showLogin or showMessage ends the flow on the UI thread. The
 * screenshot fragment is attached in initView, so it must exist before any submit, because
 * showLoading reads its files through imageSelectListener.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.contract.AccountView;
import com.study.vascular.ui.fragment.QuestPrintScreenFragment;
import com.study.vascular.ui.presenter.FeedbackPresenter;
import com.study.vascular.utils.NetworkUtils;

import java.io.File;

/**
 * 问题与建议：描述、联系方式、截图与日志。FeedbackPresenter 依次回调 showLoading（压缩截图）、
 * showAccount（压缩日志并提交）、showLogin（提交成功）或 showMessage（失败）。
 */
public class QuestionAdviceActivity extends BaseActivity implements AccountView {

    /**
     * 截图选择页提供已选的截图文件
     */
    public interface ImageSelectListener {
        /**
         * Called from showLoading during each submit; the returned array goes unchanged to
         * zipAndUploadImages.
         */
        File[] getFiles();
    }

    private FeedbackPresenter presenter;
    /**
     * Points at the screenshot fragment created in initView; this is the only way the activity
     * reaches the chosen files.
     */
    private ImageSelectListener imageSelectListener;
    private EditText mEtDesc;
    private EditText mEtContact;
    private RadioGroup mRgType;
    private CheckBox mCbLog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_advice;
    }

    @Override
    public void initData(Intent intent) {
        presenter = new FeedbackPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.mine_question_advise);
        mEtDesc = findViewById(R.id.et_question_desc);
        mEtContact = findViewById(R.id.et_contact);
        mRgType = findViewById(R.id.rg_question_type);
        mCbLog = findViewById(R.id.cb_upload_log);
        // The fragment is kept as the listener and added with commit, which runs asynchronously;
        // it hosts the screenshot picker in fl_screenshot.
        QuestPrintScreenFragment fragment = new QuestPrintScreenFragment();
        imageSelectListener = fragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fl_screenshot, fragment).commit();
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String desc = mEtDesc.getText().toString().trim();
        // A description that is empty after trimming stops submission with a toast, before the
        // network is checked.
        if (TextUtils.isEmpty(desc)) {
            showToast(R.string.feedback_desc_empty);
            return;
        }
        // When checkNetworkAndPrompt returns true, nothing is sent and the loading indicator is
        // never shown.
        if (NetworkUtils.checkNetworkAndPrompt(this)) {
            return;
        }
        // Only rb_advice maps to the advice label; any other checked id, including -1 when nothing
        // is checked, is sent as a question.
        int type = mRgType.getCheckedRadioButtonId() == R.id.rb_advice ? R.string.feedback_type_advice
                : R.string.feedback_type_question;
        presenter.prepareFeedback(desc, mEtContact.getText().toString().trim(), getString(type));
    }

    @Override
    public void showLoading() {
        // The indicator is shown first and stays up through the zip and log steps until showLogin
        // or showMessage hides it.
        super.showLoading();
        presenter.zipAndUploadImages(imageSelectListener.getFiles());
    }

    /**
     * 截图已压缩（在压缩线程回调）
     */
    @Override
    public void showAccount() {
        // Posted to the UI thread because this callback arrives on the zipping thread; the
        // checkbox state decides whether logs are uploaded.
        runOnUiThread(() -> presenter.uploadLogs(mCbLog.isChecked()));
    }

    @Override
    public void showLogin() {
        // Success hides loading, confirms with a toast and closes the page, all on the UI thread.
        runOnUiThread(() -> {
            hideLoading();
            showToast(R.string.feedback_success);
            finish();
        });
    }

    @Override
    public void showMessage(String message) {
        // Failure only hides loading and shows the message, so the page stays open with its input
        // for another try.
        runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });
    }
}
