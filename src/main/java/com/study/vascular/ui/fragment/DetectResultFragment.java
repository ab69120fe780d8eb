/*
 * Shows one pulse-wave measurement result and handles what follows from it: saving, symptom
 * selection, navigation and re-login. newInstance packs the result and a mode number into
 * arguments; initData reads them, picks a DetectCase by result type and attaches a local and a
 * remote saver. For mode 2, the fresh measurement, initData stores the day aggregate and the
 * result, and onDestroy stores the result again. The saver callbacks onSaveSuccess,
 * onSessionInvalid and onLoginSuccess chain the later steps through the goal numbers they receive:
 * a local save with goal 106 leads on to the remote day-aggregate save. initView then fills the
 * screen from the result and the case; it relies on initData having run first.
 */
package com.study.vascular.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.manager.AppState;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.model.InsType;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.ui.callback.MainView;
import com.study.vascular.ui.activity.DetectActivity;
import com.study.vascular.ui.activity.ReportResultActivity;
import com.study.vascular.ui.activity.StatementDetailActivity;
import com.study.vascular.ui.activity.StatisticsActivity;
import com.study.vascular.ui.activity.ins.InsActivity;
import com.study.vascular.ui.guide.HealthAppSetupDialog;
import com.study.vascular.ui.helper.SymptomsAdapter;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.LocalSaver;
import com.study.vascular.ui.presenter.RemoteSaver;
import com.study.vascular.ui.fragment.result.DetectCase;
import com.study.vascular.ui.fragment.result.DetectCaseFactory;
import com.study.vascular.ui.view.DashBoardView;
import com.study.vascular.utils.TextSpanUtils;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.NetworkUtils;
import com.study.common.utils.TimeUtils;

public class DetectResultFragment extends BaseFragment implements MainView, SymptomsAdapter.SymptomsListener {
    @BindView(R.id.result_time)
    TextView resultTime;
    @BindView(R.id.result_title)
    DashBoardView resultTitle;
    @BindView(R.id.result_head_layout)
    View resultHeadLayout;
    @BindView(R.id.pulse_value)
    TextView pulseValue;
    @BindView(R.id.pulse_speed)
    TextView pulseSpeed;
    @BindView(R.id.result_description)
    TextView resultDescription;
    @BindView(R.id.ll_pulse_speed)
    LinearLayout mLlPulseSpeed;
    @BindView(R.id.tv_current_age)
    TextView mCurrentAge;

    @BindView(R.id.try_again)
    Button tryAgain;
    @BindView(R.id.view_history)
    Button mBtnHistory;
    @BindView(R.id.view_overview)
    Button mBtnWave;
    @BindView(R.id.ll_symptoms_container)
    LinearLayout mLlSymptomsContainer;
    @BindView(R.id.img_result_bg)
    ImageView mRlMantleDest;

    /**
     * Chosen from the result type in initData; its code 0 makes initView leave the screen
     * unfilled.
     */
    private DetectCase detectCase;
    private DetectResult mResult;
    /**
     * Mode from the arguments, 0 when absent; the code branches on 1, 2 and 3, and 2 is a fresh
     * measurement.
     */
    private int mFrom;

    // 按日组装检测记录
    private DayDetect mDayDetect;

    private SymptomsAdapter mSymptomsAdapter;

    // 登录相关
    private LoginCallback mLoginHelper;
    private RemoteSaver mRemoteSaver;
    private LocalSaver mLocalSaver;
    /**
     * Written by onSessionInvalid and read only by onLoginSuccess to decide which save to retry.
     */
    private int mGoal; // 会话失效时的保存目标

    /**
     * The keys "data" and "from" written here must match the ones initData reads.
     */
    public static DetectResultFragment newInstance(DetectResult result, int from) {
        LogUtils.d("DetectResultFragment", "newInstance result " + result + " from " + from);
        DetectResultFragment fragment = new DetectResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", result);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detect_result_v3;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must hold a result under "data", because getType is called on it in the next
        // steps.
        mResult = bundle.getParcelable("data");
        mFrom = bundle.getInt("from", 0);
        detectCase = DetectCaseFactory.create(mResult.getType());

        mLocalSaver = new LocalSaver();
        attachPresenter(mLocalSaver);
        mRemoteSaver = new RemoteSaver();
        attachPresenter(mRemoteSaver);

        LogUtils.d(TAG, "initData mFrom " + mFrom + " mCase " + detectCase.getCode());
        // For a fresh measurement, the day aggregate is built and saved first, then the result
        // itself, and the measurement's raw data goes to the research platform. onDestroy saves
        // the result again.
        if (mFrom == 2) {
            mDayDetect = DetectAnalyzer.getInstance().buildDayDetect(mResult);
            DayDetectManager.getInstance().save(mDayDetect);
            saveResult();
            mRemoteSaver.uploadRawData(mResult);
        }
    }

    /**
     * Saves locally and posts event 10 carrying the result. It also hands the result to
     * mLocalSaver when isOnline holds. initData, onSymptomsChanged and onDestroy all call this,
     * so one result may be saved several times.
     */
    private void saveResult() {
        DetectResultManager.getInstance().save(mResult);
        EventBusBean event = new EventBusBean(10);
        event.setObject(mResult);
        EventBus.getDefault().post(event);
        // 保存到记录，登录后调用
        if (isOnline()) {
            mLocalSaver.saveResult(mResult);
        }
    }

    @Override
    public void initView(View view) {
        // The adapter is created before the code check so later calls such as lockSelection in
        // onSaveSuccess find it even for an invalid case.
        mSymptomsAdapter = new SymptomsAdapter(getActivity(), mLlSymptomsContainer);

        if (detectCase.getCode() == 0) {
            LogUtils.e(TAG, "很明显不对");
            return;
        }

        // Mode 1 hides the history and wave buttons with INVISIBLE, so they keep their layout
        // space, and turns try-again into the report button that onViewClicked opens; symptoms are
        // read-only here.
        if (mFrom == 1) {
            mBtnHistory.setVisibility(View.INVISIBLE);
            mBtnWave.setVisibility(View.INVISIBLE);
            tryAgain.setText(R.string.detect_wave_detail);
            mSymptomsAdapter.showSymptoms(mResult.getSymptomsReporteds());
        } else {
            // Mode 3 also shows symptoms read-only but keeps all buttons; every other mode,
            // including 0 and 2, lets the user pick symptoms.
            if (mFrom == 3) {
                mSymptomsAdapter.showSymptoms(mResult.getSymptomsReporteds());
            } else {
                // 症状可选择，选择结果回调到本界面
                mSymptomsAdapter.setOnSelectListener(this);
                mSymptomsAdapter.showSelectableSymptoms(mResult.getSymptomsReporteds());
            }
        }

        resultHeadLayout.setBackgroundResource(detectCase.getHeadBackground());
        resultDescription.setText(DetectAnalyzer.getInstance().getDescription(mActivity, mResult.getAdvise(), mResult.getType()));
        tryAgain.setBackgroundResource(detectCase.getButtonBackground());
        resultTime.setText(TimeUtils.format(mResult.getTime(), "yyyy/MM/dd HH:mm"));
        // The pulse is formatted into a localized string resource before the span helper styles
        // it.
        String s = String.format(getResources().getString(R.string.format_result_rate), mResult.getPulse());
        pulseValue.setText(TextSpanUtils.maskedPhoneSpan(s));
        String s1 = String.format(getResources().getString(R.string.format_result_velocity),
                String.valueOf(TextSpanUtils.truncateOneDecimal(mResult.getVelocity())));
        pulseSpeed.setText(TextSpanUtils.maskedPhoneSpan(s1));
        //生理年龄
        int age = mResult.getAge();
        resultTitle.bindResult(mResult, age);
        // The setup dialog is shown only for a fresh measurement, and it is given the background
        // image, description and velocity row views.
        if (mFrom == 2) {
            HealthAppSetupDialog dialog = new HealthAppSetupDialog(mActivity);
            dialog.show(mRlMantleDest, resultDescription, mLlPulseSpeed);
        }
    }

    @Override
    public void initListener(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick({R.id.try_again, R.id.view_history, R.id.view_overview, R.id.tv_result_statement, R.id.pulse_value, R.id.pulse_speed})
    public void onViewClicked(View view) {
        // Repeated clicks are filtered here on top of the debouncing listener the binding
        // installs.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_history:
                startActivity(new Intent(getActivity(), StatisticsActivity.class));
                break;

            case R.id.try_again:
                // In mode 1 this button is labelled as wave detail, so it opens the report instead
                // of starting a new detection.
                if (mFrom == 1) {
                    openReport();
                    return;
                }
                // A new detection starts only with a connected device, and the current activity is
                // finished so the user does not return to this old result.
                if (AppState.isDeviceConnected()) {
                    startActivity(new Intent(mActivity, DetectActivity.class));
                    getActivity().finish();
                } else {
                    // Without a device, confirming the dialog closes the activity with result code
                    // 100.
                    DialogFactory.showDeviceUnconnected(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishWithResult(v);
                        }
                    });
                }

                break;
            case R.id.view_overview:
                openReport();
                break;
            case R.id.tv_result_statement:
                StatementDetailActivity.start(getActivity());
                break;
            case R.id.pulse_value:
                InsActivity.start(mActivity, new InsType(1));
                break;
            case R.id.pulse_speed:
                InsActivity.start(mActivity, new InsType(2));
                break;
        }
    }


    /**
     * The clicked view is not used; result code 100 is set before finish so the calling activity
     * receives it.
     */
    private void finishWithResult(View v) {
        mActivity.setResult(100);
        mActivity.finish();
    }

    private void openReport() {
        // ECG data is looked up by the result's time to decide whether the report can open.
        EcgManager.getInstance().queryByTimeAsync(mResult.getTime(), new ResultCallback<EcgBean>() {
            @Override
            public void onSuccess(EcgBean ecgBean) {
                LogUtils.d(TAG, "查询成功 ecgBean " + ecgBean);
                // With no ECG data, and likewise on a query error below, the report opens only
                // when checkNetworkAndPrompt returns false; when it returns true the method stops.
                if (ecgBean == null || ecgBean.getEcgData() == null) {
                    if (NetworkUtils.checkNetworkAndPrompt(mActivity)) {
                        return;
                    }
                    LogUtils.i(TAG, "无数据");
                    ReportResultActivity.start(mActivity, mResult, mFrom);
                } else {
                    ReportResultActivity.start(mActivity, mResult, mFrom);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i(TAG, "查询失败");
                if (NetworkUtils.checkNetworkAndPrompt(mActivity)) {
                    return;
                }
                ReportResultActivity.start(mActivity, mResult, mFrom);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the save from initData, so symptoms changed after the last save are stored too.
        if (mFrom == 2) {
            saveResult();
        }
        // The login helper exists only after a session became invalid; it is unregistered so it
        // does not outlive the fragment.
        if (null != mLoginHelper) {
            mLoginHelper.unregister();
        }
    }


    @Override
    public void onSaveSuccess(int goal) {
        LogUtils.d(TAG, "保存成功 goal " + goal);
        // Goal 106 is the local result save. Once it succeeds in mode 2, the symptoms saved with it
        // are locked and the day aggregate is sent remotely.
        if (106 == goal) {
            if (mFrom == 2) {
                mSymptomsAdapter.lockSelection();
                mRemoteSaver.saveDayDetect(mDayDetect, true);
            }
        }
    }

    @Override
    public void onSaveFailed(int goal) {
        LogUtils.e(TAG, "保存失败 goal " + goal);
    }


    @Override
    public void onSessionInvalid(int goal) {
        LogUtils.e(TAG, "onSessionInValid 失效 goal " + goal);
        mGoal = goal;

        // Offline, the goal is kept but no login is awaited, so nothing is retried.
        if (!isOnline()) {
            return;
        }
        // Any earlier helper is unregistered before a new one is registered, so at most one is
        // active.
        if (null != mLoginHelper) {
            mLoginHelper.unregister();
        }
        mLoginHelper = new LoginCallback(this) {
            @Override
            public void onSuccess() {
                onLoginSuccess();
            }
        };
        mLoginHelper.register();
    }

    private boolean isOnline() {
        return NetworkUtils.isNetworkAvailable();
    }

    private void onLoginSuccess() {
        LogUtils.i(TAG, "ParseUser 登录成功 mUploadState ");
        mLoginHelper.unregister();
        // Goal 106 retries the local result save; any other goal in mode 2 resends the day
        // aggregate, and other modes only log.
        if (106 == mGoal) {
            mLocalSaver.saveResult(mResult);
        } else {
            if (mFrom == 2) {
                mRemoteSaver.saveDayDetect(mDayDetect, true);
            } else {
                LogUtils.i(TAG, "onLoginSuccess 波形页返回");
            }
        }
    }

    /**
     * Changes the result in memory only; nothing is saved until a later saveResult.
     */
    @Override
    public void setSymptoms(String symptomsReporteds) {
        mResult.setSymptomsReporteds(symptomsReporteds);
    }

    @Override
    public void onSymptomsChanged(String symptomsReporteds) {
        // Every change saves at once, which also posts event 10 again.
        mResult.setSymptomsReporteds(symptomsReporteds);
        saveResult();
    }
}
