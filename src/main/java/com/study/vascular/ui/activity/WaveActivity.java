/*
 * Shows the stored ECG and PPG waves for one DetectResult, found by its time. loadData queries the
 * ECG first and computes its scale; only then does loadPpg query the PPG, whose scale is set
 * relative to the ECG scale kept in ecgScale. If the ECG is missing, the PPG is never loaded. The
 * result and the "from" value arrive through the intent and are passed back to
 * ReportResultActivity on back.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.manager.signal.SignalCalculator;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.ui.view.ECGLandscapeResultView;

/**
 * 波形详情：横屏显示本次测量 30 秒的心电和 PPG 波形（数据库中保存的）；返回时回到报告页
 */
public class WaveActivity extends BaseActivity {
    private DetectResult result;
    /**
     * Origin value, 0 when absent; it is never read here and only passed on to
     * ReportResultActivity.
     */
    private int from;
    private ECGLandscapeResultView waveView;
    private final SignalCalculator calculator = new SignalCalculator();
    /**
     * Written by the ECG callback and used as the divisor when the PPG scale is computed.
     */
    private double ecgScale;

    public static void start(Context context, DetectResult result, int from) {
        Intent intent = new Intent(context, WaveActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wave;
    }

    @Override
    public void initData(Intent intent) {
        result = intent.getParcelableExtra("result");
        from = intent.getIntExtra("from", 0);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.detect_wave_detail);
        waveView = findViewById(R.id.wave_view);
        waveView.setDrawTimeSize(30);
        // Drawing starts before any data is queried; the data setters fill the view later.
        waveView.startDrawing();
    }

    @Override
    public void loadData() {
        if (result == null) {
            return;
        }
        // PPG 按心电的刻度缩放，所以心电先画
        EcgManager.getInstance().queryByTimeAsync(result.getTime(), new ResultCallback<EcgBean>() {
            @Override
            public void onSuccess(EcgBean ecgBean) {
                // A missing record or missing data stops the chain here, so loadPpg is never
                // called and the view stays empty.
                if (ecgBean == null || ecgBean.getEcgData() == null) {
                    LogUtils.i(TAG, "无心电数据");
                    return;
                }
                // ecgScale must be set before loadPpg runs, because the PPG scale divides by it.
                ecgScale = calculator.calculateScale(ecgBean.getEcgDataL(), 2400);
                waveView.setEcgData(ecgBean.getEcgDataL(), ecgScale);
                loadPpg();
            }

            @Override
            public void onError(Throwable exception) {
                // Query errors are only logged; the wave view stays empty.
                LogUtils.i(TAG, "查询失败");
            }
        });
    }

    private void loadPpg() {
        PpgManager.getInstance().queryByTimeAsync(result.getTime(), new ResultCallback<PpgBean>() {
            @Override
            public void onSuccess(PpgBean ppgBean) {
                if (ppgBean == null || ppgBean.getPpgData() == null) {
                    LogUtils.i(TAG, "无PPG数据");
                    return;
                }
                // The PPG scale is 100 times its own scale divided by ecgScale. For example, a PPG
                // scale of 0.5 with an ECG scale of 2 gives 100 × 0.5 / 2 = 25.
                waveView.setPpgData(ppgBean.getPpgDataL(), 100 * calculator.calculateScale(ppgBean.getPpgDataL(), 480) / ecgScale);
            }

            @Override
            public void onError(Throwable exception) {
                // Only logged; the ECG already drawn stays on screen.
                LogUtils.i(TAG, "查询失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 报告页打开本页时已关闭，返回时重新打开
        ReportResultActivity.start(this, result, from);
        // The report page is started first, then this page finishes.
        super.onBackPressed();
    }
}
