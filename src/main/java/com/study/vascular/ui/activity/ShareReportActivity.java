/*
 * Builds a plain-text report from the DetectResult passed in the intent, shows it, and shares the
 * same text when the toolbar's right icon is clicked. start stores the result under "result",
 * initData reads it back, and initView composes the text. Without a result, content stays null and
 * the share click does nothing.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.study.common.utils.TimeUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.utils.ShareUtils;

/**
 * 分享检测报告：报告的文字（时间、结果、脉搏波速度、脉率、建议），右上角分享
 */
public class ShareReportActivity extends BaseActivity {
    private DetectResult result;
    private String content;

    /**
     * Packs the result as a parcelable extra under "result", the key initData reads.
     */
    public static void start(Context context, DetectResult result) {
        Intent intent = new Intent(context, ShareReportActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_report;
    }

    @Override
    public void initData(Intent intent) {
        result = intent.getParcelableExtra("result");
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.title_share_report);
        setRightIcon(R.drawable.ic_toolbar_share);
        // The share icon is set even when no result arrived; in that case the text is never built.
        if (result == null) {
            return;
        }
        // Five lines joined by newlines: the time in yyyy/MM/dd HH:mm, the type title, velocity
        // and pulse through format strings, and the advice report from DetectAnalyzer. Velocity is
        // turned into a string before formatting; pulse is passed as is.
        content = TimeUtils.format(result.getTime(), "yyyy/MM/dd HH:mm") + "\n"
                + DetectAnalyzer.getInstance().getTypeTitle(this, result.getType()) + "\n"
                + String.format(getString(R.string.format_result_velocity), String.valueOf(result.getVelocity())) + "\n"
                + String.format(getString(R.string.format_result_rate), result.getPulse()) + "\n"
                + DetectAnalyzer.getInstance().buildReport(this, result.getAdvise(), result.getType());
        ((TextView) findViewById(R.id.tv_share_content)).setText(content);
    }

    @Override
    protected void onViewClick(View v) {
        // Guards the case where initView returned early and no text was built.
        if (content != null) {
            ShareUtils.share(this, content);
        }
    }
}
