/*
 * Shows one saved detection result as a report screen: initView fills in velocity, pulse, the
 * first line of advice, time, type title and a type-coloured header from the DetectResult read in
 * initData, and loadData then fetches the ECG and PPG waveforms for that result's time. Each
 * waveform is first looked up in the local store, and a missing record or a failed query falls
 * back to AccountManager, which answers through this class's DataCallback methods. The ecgLoaded
 * and ppgLoaded flags keep the loading dialog up until both streams have ended. PPG charts are
 * drawn only once ECG data exists, because their scale is taken relative to the ECG scale, and
 * each stream is cut into six equal slices for six stacked ECG/PPG chart pairs.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.study.common.http.ErrorMsg;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.network.AccountManager;
import com.study.vascular.manager.signal.SignalCalculator;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.persistence.callback.DataCallback;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.ui.view.ECGCheckShareView;
import com.study.vascular.ui.view.FloatingView;
import com.study.vascular.ui.view.PPGCheckShareView;
import com.study.vascular.ui.view.ScrollChangedView;
import com.study.common.utils.TimeUtils;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.TextSpanUtils;
import com.study.vascular.utils.ToastUtils;

import java.util.List;

/**
 * 程序逻辑说明：
 * 1. 进入此界面逻辑是 先从本地（数据库）查询是否存在， 若否，再请求HiResearch  获取此结果的原始数据
 * 2. 离开报告详情界面可能有两处情况：
 * ①报告结果的分享界面
 * ②波形详情界面
 */
public class ReportResultActivity extends BaseActivity implements DataCallback {

    @BindView(R.id.tv_heart_test_state)
    TextView tvHeartTestState;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.anchor)
    View anchor;
    @BindView(R.id.text_pulse)
    TextView textPulse;
    @BindView(R.id.pulse_speed)
    TextView pulseSpeed;
    @BindView(R.id.pulse_value)
    TextView pulseValue;
    @BindView(R.id.ll_heart_average)
    LinearLayout llHeartAverage;
    @BindView(R.id.tv_report_suggest)
    TextView tvReportSuggest;
    @BindView(R.id.rl_bg_information)
    RelativeLayout rlBgInformation;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.ecg_chart_one)
    ECGCheckShareView ecgChartOne;
    @BindView(R.id.ppg_chart_one)
    PPGCheckShareView ppgChartOne;
    @BindView(R.id.ecg_chart_two)
    ECGCheckShareView ecgChartTwo;
    @BindView(R.id.ppg_chart_two)
    PPGCheckShareView ppgChartTwo;
    @BindView(R.id.ecg_chart_three)
    ECGCheckShareView ecgChartThree;
    @BindView(R.id.ppg_chart_three)
    PPGCheckShareView ppgChartThree;
    @BindView(R.id.ecg_chart_four)
    ECGCheckShareView ecgChartFour;
    @BindView(R.id.ppg_chart_four)
    PPGCheckShareView ppgChartFour;
    @BindView(R.id.ecg_chart_five)
    ECGCheckShareView ecgChartFive;
    @BindView(R.id.ppg_chart_five)
    PPGCheckShareView ppgChartFive;
    @BindView(R.id.ecg_chart_six)
    ECGCheckShareView ecgChartSix;
    @BindView(R.id.ppg_chart_six)
    PPGCheckShareView ppgChartSix;
    @BindView(R.id.ll_heart_report_rate)
    LinearLayout llHeartReportRate;
    @BindView(R.id.sc_heart_rate_report)
    ScrollChangedView scHeartRateReport;
    @BindView(R.id.ib_green_back)
    ImageButton ibGreenBack;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_toolbar_right)
    ImageButton ivToolbarRight;
    @BindView(R.id.rl_title_report)
    RelativeLayout rlTitleReport;
    @BindView(R.id.ll_title_report)
    LinearLayout llTitleReport;

    /**
     * Record shown on this screen. It is null when the launching intent carried none, and then
     * initView stops after chart setup and loadData does nothing.
     */
    private DetectResult result;
    /**
     * Value of the "from" extra, passed on unchanged to WaveActivity when the floating view is
     * tapped.
     */
    private int fromSource;
    private SignalCalculator calculator = new SignalCalculator();
    /**
     * ECG samples from the last bean given to setEcgData. It stays null until one arrives, and
     * setPpgData waits on it before drawing.
     */
    private List<Double> ecgData;
    /**
     * PPG samples are kept here so that setEcgData can draw the PPG charts when ECG arrives
     * second.
     */
    private List<Double> ppgData;
    /**
     * Result of calculateScale over the ECG samples. 0 means not yet computed, which setPpgCharts
     * checks before dividing by it.
     */
    private double ecgScale;
    /**
     * Created only when result is non-null, so onDestroy must null-check it.
     */
    private FloatingView floatingView;
    /**
     * Both flags must be true before the overridden hideLoading closes the dialog. Each becomes
     * true once its stream has finished, either locally or through the network callbacks.
     */
    private boolean ecgLoaded;
    private boolean ppgLoaded;

    /**
     * The extra keys "result" and "from" must match the ones read in initData. The result bean
     * travels as a Parcelable.
     */
    public static void start(Context context, DetectResult detectResult, int from) {
        Intent intent = new Intent(context, ReportResultActivity.class);
        intent.putExtra("result", detectResult);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData(Intent intent) {
        // Either extra may be absent. Then result stays null, which initView and loadData treat
        // as nothing to show, and fromSource defaults to 0.
        result = intent.getParcelableExtra("result");
        fromSource = intent.getIntExtra("from", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_result;
    }

    @Override
    public void initView() {

        // These Window calls need API 21; below it the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar drawn over the layout
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 此flag用于请求布局忽略系统窗口，参阅源码
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
            // so the flag is added before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // ECG charts draw no time labels; the matching PPG charts below carry the text and time
        // labels instead.
        ecgChartOne.setCanDrawTime(false);
        ecgChartTwo.setCanDrawTime(false);
        ecgChartThree.setCanDrawTime(false);
        ecgChartFour.setCanDrawTime(false);
        ecgChartFive.setCanDrawTime(false);
        ecgChartSix.setCanDrawTime(false);
        //显示文字标签
        ppgChartOne.setDrawTextStyle(true);
        ppgChartTwo.setDrawTextStyle(true);
        ppgChartThree.setDrawTextStyle(true);
        ppgChartFour.setDrawTextStyle(true);
        ppgChartFive.setDrawTextStyle(true);
        ppgChartSix.setDrawTextStyle(true);
        //设置时间标签
        ppgChartTwo.setStartSecond(5);
        ppgChartThree.setStartSecond(10);
        ppgChartFour.setStartSecond(15);
        ppgChartFive.setStartSecond(20);
        ppgChartSix.setStartSecond(25);

        // Chart setup above runs even with no result, while everything below reads result.
        if (result == null) {
            return;
        }
        // The velocity is truncated to one decimal before formatting. The span then covers all but
        // the last three characters: for a nine-character string it runs from offset 0 to 6.
        String speedValue = String.format(getString(R.string.format_result_velocity), String.valueOf(TextSpanUtils.truncateOneDecimal(result.getVelocity())));
        // getDimension returns pixels as a float and intValue truncates it, so 47.75 becomes 47.
        int dimensionPixelSize = Float.valueOf(getResources().getDimension(R.dimen.dp_18)).intValue();
        pulseSpeed.setText(TextSpanUtils.boldSizedSpan(speedValue, 0, speedValue.length() - 3, dimensionPixelSize));
        String pulseRate = String.format(getString(R.string.format_result_rate), result.getPulse());
        pulseValue.setText(TextSpanUtils.boldSizedSpan(pulseRate, 0, pulseRate.length() - 3, dimensionPixelSize));
        // Only the text before the first newline of the built report is shown. If the text has no
        // newline, split returns it whole.
        tvReportSuggest.setText(DetectAnalyzer.getInstance().buildReport(this, result.getAdvise(), result.getType()).split("\n")[0]);
        tvCheckTime.setText(TimeUtils.format(result.getTime(), "yyyy/MM/dd HH:mm"));
        tvHeartTestState.setText(DetectAnalyzer.getInstance().getTypeTitle(this, result.getType()));
        // updateBackground reads result.getType, so it must stay after the null check.
        updateBackground();

        //悬浮窗
        floatingView = new FloatingView(this);
        floatingView.show();
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaveActivity.start(ReportResultActivity.this, result, fromSource);
                finish();
            }
        });

    }


    /**
     * Types 1, 2 and 3 pick the green, orange and red gradients, and any other type keeps the
     * layout's own background. Callers must ensure result is non-null.
     */
    private void updateBackground() {
        switch (result.getType()) {
            case 1:
                rlBgInformation.setBackground(getDrawable(R.drawable.bg_gradient_green));
                break;
            case 2:
                rlBgInformation.setBackground(getDrawable(R.drawable.bg_gradient_orange));
                break;
            case 3:
                rlBgInformation.setBackground(getDrawable(R.drawable.bg_gradient_red));
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        //先判断本地之前是否已经存在了此条记录
        if (result == null) {
            LogUtils.i(TAG, " initData mResult == null ");
            return;
        }
        // The dialog is shown before the queries are issued, since their answers may come at once.
        // It closes only when both flags are set, or through tryAbortIfGone.
        showLoading(true);
        // Both local lookups are keyed by the result's time and are issued back to back, so either
        // may answer first.
        long time = result.getTime();
        EcgManager.getInstance().queryByTimeAsync(time, new ResultCallback<EcgBean>() {
            @Override
            public void onSuccess(EcgBean ecgBean) {
                LogUtils.d(TAG, "查询成功 ecgBean " + ecgBean);
                // A null bean or one without ECG data counts as a miss. The network fetch is made
                // only when tryAbortIfGone returns false, and ecgLoaded stays false until
                // onEcgLoaded or onEcgError sets it.
                if (ecgBean == null || ecgBean.getEcgData() == null) {
                    if (tryAbortIfGone()) {
                        return;
                    }
                    AccountManager.getInstance().fetchEcg(result.getTime(), ReportResultActivity.this);
                    LogUtils.i(TAG, "无数据");
                    return;
                }
                // On a local hit the charts are drawn before the flag is set, so hideLoading can
                // close the dialog right away if PPG has already finished.
                setEcgData(ecgBean);
                ecgLoaded = true;
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // A failed local query takes the same network fallback as a miss.
                LogUtils.i(TAG, "查询失败");
                if (tryAbortIfGone()) {
                    return;
                }
                AccountManager.getInstance().fetchEcg(result.getTime(), ReportResultActivity.this);
            }
        });
        PpgManager.getInstance().queryByTimeAsync(time, new ResultCallback<PpgBean>() {
            @Override
            public void onSuccess(PpgBean ecgBean) {
                LogUtils.d(TAG, "查询成功 ecgBean " + ecgBean);
                // PPG follows the same path as ECG: a miss or a failed query leads to fetchPpg
                // unless tryAbortIfGone stops it.
                if (ecgBean == null || ecgBean.getPpgData() == null) {
                    if (tryAbortIfGone()) {
                        return;
                    }
                    AccountManager.getInstance().fetchPpg(result.getTime(), ReportResultActivity.this);
                    LogUtils.i(TAG, "无数据");
                    return;
                }
                // setPpgData draws only if ECG data is already present; otherwise the samples wait
                // for setEcgData.
                setPpgData(ecgBean);
                ppgLoaded = true;
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "查询失败");
                if (tryAbortIfGone()) {
                    return;
                }
                AccountManager.getInstance().fetchPpg(result.getTime(), ReportResultActivity.this);
            }
        });

    }

    /**
     * Returns what NetworkUtils.checkNetworkAndPrompt returns. On true it calls the base
     * hideLoading directly, bypassing the override's both-loaded gate, because the aborted
     * stream never sets its flag.
     */
    private boolean tryAbortIfGone() {
        if (NetworkUtils.checkNetworkAndPrompt(this)) {
            super.hideLoading();
            return true;
        }
        return false;
    }

    @Override
    public void onEcgLoaded(List<EcgBean> data) {
        // The flag is set and hideLoading is called before any data check, so an empty or unusable
        // download still counts as finished. Only the first bean of the list is used.
        ecgLoaded = true;
        hideLoading();
        if (data == null || data.isEmpty()) {
            LogUtils.i(TAG, "ecg数据从HiResearch 下载失败");
            return;
        }
        EcgBean ecgBean = data.get(0);
        if (ecgBean == null || ecgBean.getEcgData() == null) {
            LogUtils.i(TAG, "onSuccess ecgBean == null");
            return;
        }
        setEcgData(ecgBean);
        LogUtils.i(TAG, "ecg数据从HiResearch 下载成功");

    }

    /**
     * 只有ECG和PPG数据都加载结束且界面未关闭时才关闭loading的dialog
     */
    @Override
    public void hideLoading() {
        if (ecgLoaded && ppgLoaded && !isFinishing()) {
            super.hideLoading();
        }
    }


    private void setEcgData(EcgBean ecgBean) {
        // Drawing ECG also redraws the PPG charts when PPG data arrived first, since setPpgData
        // holds them back until ECG exists. ecgChartOne is null once the binding's unbind has
        // cleared the fields; then nothing is drawn, but ecgData is still kept.
        ecgData = ecgBean.getEcgDataL();
        if (ecgChartOne != null) {
            ecgScale = calculator.calculateScale(ecgData, 2400);
            setEcgCharts(ecgData);
            if (ppgData != null) {
                setPpgCharts(ppgData);
            }
        } else {
            LogUtils.i(TAG, " setData mEcgView == null");
        }
    }

    private void setPpgData(PpgBean ppgBean) {
        // Drawn only once ecgData is set; otherwise setEcgData draws these samples later.
        ppgData = ppgBean.getPpgDataL();
        if (ecgData != null) {
            setPpgCharts(ppgData);
        } else {
            LogUtils.i(TAG, " setData mPpgView == null");
        }
    }

    private void setEcgCharts(List<Double> origin) {
        int showTotalSize = origin.size();
        // Integer division drops the remainder. With 2405 samples each chart gets 400 and the last
        // 5 are not shown, and fewer than 6 samples give six empty slices. subList returns views
        // over origin, not copies.
        int singleSize = showTotalSize / 6;

        ecgChartOne.setData(origin.subList(singleSize * 0, singleSize * 1));
        ecgChartTwo.setData(origin.subList(singleSize * 1, singleSize * 2));
        ecgChartThree.setData(origin.subList(singleSize * 2, singleSize * 3));
        ecgChartFour.setData(origin.subList(singleSize * 3, singleSize * 4));
        ecgChartFive.setData(origin.subList(singleSize * 4, singleSize * 5));
        ecgChartSix.setData(origin.subList(singleSize * 5, singleSize * 6));
    }

    private void setPpgCharts(List<Double> ppgPoints) {
        // ecgScale is still 0 if it was never computed, so it is computed here from ecgData, which
        // both callers ensure is set.
        if (0 == ecgScale) {
            ecgScale = calculator.calculateScale(ecgData, 2400);
        }
        // PPG passes 480 where ECG passes 2400. The ratio times 100 goes to every PPG chart: for
        // example, ppgScale 3 and ecgScale 2 give 150.
        double ppgScale = calculator.calculateScale(ppgData, 480);
        //ppg绘制时定宽高， 保持相同时间内ecg和 ppg一致
        double scale = ppgScale * 100 / ecgScale;
        int showTotalSize = ppgPoints.size();
        // Same six-way split as setEcgCharts, with one shared scale for all six slices.
        int singleSize = showTotalSize / 6;

        ppgChartOne.setData(ppgPoints.subList(singleSize * 0, singleSize * 1), scale);
        ppgChartTwo.setData(ppgPoints.subList(singleSize * 1, singleSize * 2), scale);
        ppgChartThree.setData(ppgPoints.subList(singleSize * 2, singleSize * 3), scale);
        ppgChartFour.setData(ppgPoints.subList(singleSize * 3, singleSize * 4), scale);
        ppgChartFive.setData(ppgPoints.subList(singleSize * 4, singleSize * 5), scale);
        ppgChartSix.setData(ppgPoints.subList(singleSize * 5, singleSize * 6), scale);
    }

    @Override
    public void onEcgError(ErrorMsg errorMsg) {
        // The ECG stream counts as finished whatever the error. Only code 500 raises a toast;
        // other codes and a null errorMsg are only logged.
        ecgLoaded = true;
        hideLoading();
        if (errorMsg != null && errorMsg.getCode() == 500) {
            ToastUtils.show(getString(R.string.server_error));
        }
        LogUtils.i(TAG, "ecg数据从HiResearch 下载失败");
    }

    @Override
    public void onPpgLoaded(List<PpgBean> data) {
        // Mirrors onEcgLoaded: the flag is set first, and only the first bean is drawn.
        ppgLoaded = true;
        hideLoading();
        if (data == null || data.isEmpty()) {
            LogUtils.i(TAG, "ppg数据从HiResearch 下载失败");
            return;
        }
        PpgBean ecgBean = data.get(0);
        if (ecgBean == null || ecgBean.getPpgData() == null) {
            LogUtils.i(TAG, "onSuccess ppgBean == null");
            return;
        }
        setPpgData(ecgBean);
        LogUtils.i(TAG, "ppg数据从HiResearch 下载成功");
    }

    @Override
    public void onPpgError(ErrorMsg errorMsg) {
        // Mirrors onEcgError for the PPG stream.
        ppgLoaded = true;
        hideLoading();
        if (errorMsg != null && errorMsg.getCode() == 500) {
            ToastUtils.show(getString(R.string.server_error));
        }
        LogUtils.i(TAG, "ppg数据从HiResearch 下载失败");
    }


    @OnClick({R.id.ib_green_back, R.id.iv_toolbar_right})
    public void onViewClicked(View view) {
        // The binding forwards clicks from both buttons here, and they are told apart by id.
        // Sharing passes result as it is.
        switch (view.getId()) {
            case R.id.ib_green_back:
                onBackPressed();
                break;
            case R.id.iv_toolbar_right:
                ShareReportActivity.start(this, result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // floatingView stays null when result was null, hence the check. It is closed before the
        // base teardown runs.
        if (floatingView != null) {
            floatingView.close();
        }
        super.onDestroy();
    }
}
