/*
 * Home screen fed by three presenters and the local database. refresh runs on onResume and
 * whenever the fragment is shown again. It draws the user and the same-age average, and reloads
 * the last 90 days and the questionnaires. The server download chain and the questionnaire results
 * call back into this view; each update goes through runOnView, which runs it on the UI thread
 * only while the view still exists. A finished download step also triggers refresh, so the screen
 * follows the data as it arrives.
 */
package com.study.vascular.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.common.log.LogUtils;
import com.study.common.utils.TimeUtils;
import com.study.vascular.R;
import com.study.vascular.ReferenceData;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.activity.ResidentQuestionActivity;
import com.study.vascular.ui.activity.StatisticsActivity;
import com.study.vascular.ui.callback.DeviceGuideCallback;
import com.study.vascular.ui.contract.QuestionnaireContract;
import com.study.vascular.ui.presenter.DetectQueryPresenter;
import com.study.vascular.ui.presenter.QuestionnairePresenter2;
import com.study.vascular.ui.presenter.UserInfoDownloadPresenter;
import com.study.vascular.ui.view.CompareView;
import com.study.vascular.ui.view.QuarterView;
import com.study.vascular.ui.view.RecordView;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.SpUtils;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 首页：当前用户、最近一次检测结果、与同龄人的比较（CompareView）、近90天的结果（QuarterView）和待填写的问卷。
 * 登录后第一次进入时（"QUERY_ACCOUNT" 未置位）先从服务端下载本人信息（goal 101），再下载最近一次结果（103）、
 * 每日记录（104）和至今的全部结果（2），每一步之后从本地数据库重新显示。数据库和下载的回调都在后台线程，界面在主线程更新。
 */
public class HomeFragment extends BaseFragment implements QuestionnaireContract.QuestionnaireView, RecordView {
    CompareView cvCompare;
    ScrollView mSvHome;
    CardView mCvHomeTop;
    LinearLayout mLlCompare;
    TextView detectTime;
    TextView tvHomePulse;
    TextView tvHomeRate;
    ImageView mIvCompare;
    TextView temp;
    TextView mUserName;
    CircleImageView mCivAvatar;
    QuarterView mQvHome;
    TextView tvTopAdvice;
    TextView tvRecentlyTotal;
    TextView tvResultType;
    TextView tvResultDate;
    TextView tvMore;
    ImageView ivQuestionClose;
    ImageView ivHomeFillIn;
    CardView cvQuestionnaire;
    TextView tvQuestionnaireName;

    private QuestionnairePresenter2 mResultPresenter;
    private UserInfoDownloadPresenter mUserPresenter;
    private DetectQueryPresenter mQueryPresenter;
    // 主页正在显示检测引导时，不再弹出"点击这里开始检测"
    private boolean mShowGuide;
    private StrategiedQuestionnaireInfo mQuestionnaire;

    public static HomeFragment newInstance(boolean hasShown, boolean showGuide) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHasShow", hasShown);
        // Only "key_flag" is read back, into mShowGuide, in initData.
        bundle.putBoolean("key_flag", showGuide);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle bundle) {
        // Without arguments mShowGuide stays false, so the start-detect tip may appear.
        if (bundle != null) {
            mShowGuide = bundle.getBoolean("key_flag");
        }
        mResultPresenter = new QuestionnairePresenter2();
        attachPresenter(mResultPresenter);
        mUserPresenter = new UserInfoDownloadPresenter();
        attachPresenter(mUserPresenter);
        mQueryPresenter = new DetectQueryPresenter();
        attachPresenter(mQueryPresenter);
    }

    @Override
    public void initListener(View view) {
        tvMore.setOnClickListener(v -> StatisticsActivity.start(mActivity, ConsentManager.getInstance().getUserInfo()));
        ivQuestionClose.setOnClickListener(v -> cvQuestionnaire.setVisibility(View.GONE));
        ivHomeFillIn.setOnClickListener(v -> openQuestionnaire());
    }

    @Override
    public void loadData() {
        // Without the flag, the download chain starts with goal 101; the remaining steps are
        // started in onQueried and onQueryResult.
        if (!SpUtils.getBoolean("QUERY_ACCOUNT", false)) {
            mUserPresenter.submitTextWithType(ConsentManager.getInstance().getUserStudyId(), 101);
        }
        mResultPresenter.loadUnfilledQuestionnaires();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a fragment through hide/show does not call onResume, so it has to refresh
            // here too.
            refresh();
        }
    }

    /**
     * 从本地数据库显示当前用户、最近一次结果和近90天的结果
     */
    private void refresh() {
        UserInfoBean user = ConsentManager.getInstance().getUserInfo();
        if (user != null) {
            mUserName.setText(user.getUsername());
            Bitmap photo = TextUtils.isEmpty(user.getUserPhoto()) ? null : BitmapLoader.decodeFullBitmap(user.getUserPhoto());
            if (photo != null) {
                mCivAvatar.setImageBitmap(photo);
            }
            // 同龄平均值：年龄对应的参考中值
            int index = Math.max(0, Math.min(ReferenceData.AGE_RANGE.length - 1, user.getAge() - ReferenceData.AGE_RANGE[0]));
            mQvHome.setAverage(ReferenceData.REFERENCE_MID[index]);
        }
        mResultPresenter.loadQuestionnaires();
        long now = System.currentTimeMillis();
        // The L on the last factor makes the product long: 90 × 24 × 3600 = 7 776 000 still fits
        // in an int, but × 1000 = 7 776 000 000 would overflow one.
        DetectResultManager.getInstance().loadBetweenAsync(now - 90 * 24 * 3600 * 1000L, now,
                new ResultCallback<List<DetectResult>>() {
                    @Override
                    public void onSuccess(List<DetectResult> results) {
                        // The callback runs on a database thread, so the view update is posted.
                        runOnView(() -> showQuarter(results));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e(TAG, "loadBetween " + throwable);
                    }
                });
    }

    private void showQuarter(List<DetectResult> results) {
        mQvHome.setResultList(results);
        // A null list shows a count of 0.
        tvRecentlyTotal.setText(getString(R.string.home_recently_total, results == null ? 0 : results.size()));
    }

    /**
     * The action is dropped when the fragment has no activity; getView is checked when the action
     * runs, not when it is posted.
     */
    private void runOnView(Runnable action) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (getView() != null) {
                    action.run();
                }
            });
        }
    }

    @Override
    public void showResult(DetectResult result) {
        runOnView(() -> {
            // All texts and the comparison point come from the same result, so they always
            // describe one measurement.
            tvResultType.setText(DetectAnalyzer.getInstance().getTypeTitle(mActivity, result.getType()));
            tvTopAdvice.setText(DetectAnalyzer.getInstance().getDescription(mActivity, result.getAdvise(), result.getType()));
            tvHomeRate.setText(getString(R.string.home_velocity_format, result.getVelocity()));
            tvHomePulse.setText(getString(R.string.home_pulse_format, result.getPulse()));
            tvResultDate.setText(TimeUtils.format(result.getTime(), "yyyy/MM/dd"));
            detectTime.setText(TimeUtils.format(result.getTime(), "HH:mm"));
            cvCompare.setPoint(result);
        });
    }

    /**
     * 没有检测结果：首页提示开始检测
     */
    @Override
    public void showError(Throwable e) {
        runOnView(() -> {
            tvTopAdvice.setText(R.string.home_no_result);
            cvCompare.setPoint(null);
            // The tip is shown only when the guide is not already on screen and the activity can
            // show it.
            if (!mShowGuide && mActivity instanceof DeviceGuideCallback) {
                ((DeviceGuideCallback) mActivity).showDetectTip();
            }
        });
    }

    @Override
    public void showQuestionnaire(QuestionnaireInfos infos) {
        // Nothing to show leaves the card in whatever state it had.
        if (infos == null || infos.getQuestionnaires() == null || infos.getQuestionnaires().isEmpty()) {
            return;
        }
        // Only the first questionnaire is used. It is stored before the card is made visible, so
        // openQuestionnaire reads a set value.
        mQuestionnaire = new StrategiedQuestionnaireInfo(infos.getQuestionnaires().get(0));
        runOnView(() -> {
            tvQuestionnaireName.setText(mQuestionnaire.getTitle());
            cvQuestionnaire.setVisibility(View.VISIBLE);
        });
    }

    private void openQuestionnaire() {
        Intent intent = new Intent(mActivity, ResidentQuestionActivity.class);
        intent.putExtra("questionnaire", mQuestionnaire);
        intent.putExtra("questionnaire_title", mQuestionnaire.getTitle());
        startActivity(intent);
        // The card is hidden once the questionnaire screen is launched.
        cvQuestionnaire.setVisibility(View.GONE);
    }

    @Override
    public void showQuestionnaireList(QuestionnaireInfosResp list) {
        LogUtils.i(TAG, "getUnfilledQuestionnaires fail " + list.getMessage());
    }

    @Override
    public void showMessage(String message) {
        LogUtils.i(TAG, "getUnfilledQuestionnaires error " + message);
    }

    /**
     * 101 本人信息已下载 -> 下载最近一次结果；103 最近一次结果已下载 -> 下载每日记录；104 每日记录已下载 -> 下载全部结果；2 完成
     */
    @Override
    public void onQueried(int goal, String accountId) {
        LogUtils.i(TAG, "onQueried goal " + goal);
        // Every step refreshes the screen from the database. Goal 2 matches no branch below, so
        // the chain ends there.
        runOnView(this::refresh);
        if (goal == 101) {
            mQueryPresenter.queryLast(101, accountId);
        } else if (goal == 103) {
            mQueryPresenter.queryDay(101, accountId);
        } else if (goal == 104) {
            mQueryPresenter.queryDetects(2, 0, System.currentTimeMillis(), accountId);
        }
    }

    /**
     * 服务端没有数据：没有最近一次结果时仍下载每日记录，没有每日记录时仍下载全部结果
     */
    @Override
    public void onQueryResult(int code, String message, String accountId) {
        LogUtils.i(TAG, "onQueryResult code " + code + " " + message);
        // Any other code ends the chain without another download.
        if (code == 103) {
            mQueryPresenter.queryDay(101, accountId);
        } else if (code == 104) {
            mQueryPresenter.queryDetects(2, 0, System.currentTimeMillis(), accountId);
        }
    }

    @Override
    public void onSessionInvalid() {
        // Only logged; nothing here handles the session.
        LogUtils.e(TAG, "onSessionInvalid");
    }
}
