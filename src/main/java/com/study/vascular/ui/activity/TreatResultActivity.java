/*
 * Records the result of a patient's last visit. The user picks a treatment date and images, then
 * the result is uploaded as a diagnosis report. initData attaches the presenter and adds the
 * image-picking fragment. initView turns the end of a hint text into a link to an example page.
 * Commit validates the date and images, checks the network and starts the upload under a loading
 * dialog. The LoadingView callbacks act on the outcome only while committing is still true, which
 * the back key in that dialog clears. Leaving with a date chosen asks for confirmation first.
 */
package com.study.vascular.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.Birthday;
import com.study.vascular.persistence.bean.DiagnosisBean;
import com.study.vascular.ui.callback.LoadingView;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.DiagnosisReportPresenter;
import com.study.vascular.ui.fragment.TreatResultImageFragment;
import com.study.vascular.utils.ActivityNavigator;
import com.obrora.extra.dialog.Dialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TreatResultActivity extends BaseActivity implements LoadingView {



    /**
     * The activity implements LoadingView, whose showSuccess and showMessage handle the upload
     * outcome.
     */
    private DiagnosisReportPresenter presenter;


    @BindView(R.id.tv_treat_time)
    TextView mTvTreatTime;
    @BindView(R.id.tv_treat_add_pic_content)
    TextView mTvAddContent;

    /**
     * These stay -1 until a date is accepted. onDatePicked stores the choice so that reopening the
     * picker starts from it.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;

    private DiagnosisBean diagnosis;
    private TreatResultImageFragment imageFragment;
    /**
     * The date in the submitted format. Submission is refused while it is null or empty.
     */
    private String treatTime;
    /**
     * Refilled from the image fragment on every commit attempt.
     */
    private List<String> photoPaths = new ArrayList<>(0);

    /**
     * Cleared by the back key while uploading, so a late success or failure neither toasts nor
     * finishes.
     */
    private boolean committing = true;


    private void addImageFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // checkAndSubmit reads this fragment's selection, so it must be added before the commit
        // button can be used.
        imageFragment = new TreatResultImageFragment();
        ft.add(R.id.fl_select_image,
                imageFragment,
                TreatResultImageFragment.class.getName());
        ft.commit();
    }

    @Override
    public void initData(Intent intent) {
        presenter = new DiagnosisReportPresenter();
        attachPresenter(presenter);
        addImageFragment();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.tv_parent_result_img));

        String addContent = getResources().getString(R.string.tv_add_image_content);
        SpannableStringBuilder span = new SpannableStringBuilder(addContent);
        // The link covers the last 7 characters; for a 20-character string that is indexes 13 to
        // 20. The string must have at least 7 characters, or setSpan throws.
        final int length = span.length();
        // The last 7 characters act as a link to the example page
        span.setSpan(new ExampleLinkSpan(), length - 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wave_line)), length - 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAddContent.setText(span);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTvAddContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_treat_result;
    }

    private class ExampleLinkSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            ActivityNavigator.startActivity(TreatResultActivity.this, ResultExampleActivity.class);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Removes the default link underline. The color comes from the separate
            // ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    @OnClick({R.id.ll_treat_time, R.id.btn_result_commit})
    public void onViewClicked(View view) {
        // Drops repeated taps on the same view so that the picker or an upload is not started
        // twice.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_treat_time:
               showDatePicker();
                break;
            case R.id.btn_result_commit:
                checkAndSubmit();

                break;
        }
    }

    private void checkAndSubmit() {
        if (TextUtils.isEmpty(treatTime)) {
            ToastUtils.show(getString(R.string.tv_treat_time_notnull));
            return;
        }
        // Clearing first keeps paths from an earlier attempt from being sent again.
        photoPaths.clear();
        photoPaths.addAll(imageFragment.getSelectedImages());
        if (photoPaths.size() > 0) {
            submitDiagnosis();
        } else {
            ToastUtils.show(getString(R.string.tv_treat_result_picture));
        }
    }

    /** *********************************************************************************************
     * Upload last visit result
     ***********************************************************************************************/
    private void submitDiagnosis() {

        diagnosis = new DiagnosisBean();
        if (!TextUtils.isEmpty(treatTime)) {
            diagnosis.setDiagnosisTime(treatTime);
        }
        // When offline, the new bean is built but nothing is sent, and the user must tap commit
        // again.
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNetworkDialog(this);
        } else {
            diagnosis.setDiagnosisPhoto(photoPaths);
            sendDiagnosis();
        }
    }

    private void sendDiagnosis() {
        // Show cancelable dialog
        committing = true;
        showLoading(true);
        // The key listener is set each time an upload starts, so the loading dialog's back key
        // goes to onDialogKey.
        setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

        presenter.uploadDiagnosisReport(diagnosis);
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first back event, not on key repeats. Returning true consumes it. The
        // upload call is not cancelled; only committing is cleared, so the result gets ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            hideLoading();
            committing = false;
            return true;
        } else {
            return false;
        }
    }

    private void showDatePicker() {

        Birthday birthday = new Birthday();
        birthday.setYear(year);
        birthday.setMonth(month);
        birthday.setDay(day);

        Calendar calendar = new GregorianCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        // The calendar captured when the picker opens is reused in onDatePicked as "today" for the
        // future-date check.
        DialogFactory.showAgePicker(
                this,
                birthday,
                R.string.date_picker,
                currentYear,
                (pickedYear, pickedMonth, pickedDay) -> onDatePicked(
                        calendar, currentYear, pickedYear, pickedMonth, pickedDay));
    }

    private void onDatePicked(Calendar calendar, int currentYear, int year, int month, int day) {
        // Calendar months are 0-based, the picked month is 1-based
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Rejects dates after today. With today as month 5 day 10 of the current year, month 5 day
        // 11 is refused and month 4 day 30 is accepted.
        if (year > currentYear
                || year == currentYear && month > currentMonth
                || year == currentYear && month == currentMonth && day > currentDay) {
            ToastUtils.show(getString(R.string.tv_please_choose_right_date));
        } else {
            // One format is for display and the other is the value submitted in treatTime.
            String dateCn = String.format(getString(R.string.date_format_cn), year, month, day);
            treatTime = String.format(getString(R.string.date_format_line), year, month, day);
            mTvTreatTime.setText(dateCn);
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    @Override
    public void showSuccess() {
        hideLoading();

        // The loading dialog is hidden either way. The toast and finish happen only if the user
        // did not back out of the dialog.
        if (committing) {
            ToastUtils.show(getString(R.string.tv_commit_treat_result_picture_success));
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        hideLoading();

        LogUtils.i(TAG, " onCommitTreatFail msg " + message);
        if (committing) {
            showToast(R.string.tv_commit_treat_result_picture_fail);
        }
    }

    @Override
    public void onBackClicked() {
        // Only a picked date triggers the confirmation, because onDatePicked is what fills this
        // text; chosen images alone do not.
        if (!TextUtils.isEmpty(mTvTreatTime.getText().toString())) {
            showExitDialog();
        } else {
            super.onBackClicked();
        }
    }

    private void showExitDialog() {
        // Uses the framework fragment manager, not the support one. Confirming simply finishes
        // without saving.
        Dialogs.showMessage(this,
                getString(R.string.title_treat_result_not_save),
                getString(R.string.msg_treat_result_not_save),
                this::onExitConfirmed)
                .show(getFragmentManager(), null);
    }

    private void onExitConfirmed(View view) {
        finish();
    }

    @Override
    public String getRationale() {
        String perms = getString(R.string.permission_storage_camera);
        // Fills the "$1" placeholder in the rationale text with the storage and camera permission
        // names.
        return getString(R.string.rationale).replace("$1", perms);
    }
}
