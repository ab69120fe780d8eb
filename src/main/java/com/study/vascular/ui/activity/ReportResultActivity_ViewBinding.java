/*
 * Binds the report screen's views to ReportResultActivity's fields and wires its back and share
 * buttons to onViewClicked. The constructor looks up each view by id under source and casts it to
 * the field's type. The quoted field description appears in the error raised when a required view
 * is missing or of the wrong type. The two buttons are also kept in this class so unbind can
 * detach their listeners; unbind then clears every bound field of the target and may be called
 * only once.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.ECGCheckShareView;
import com.study.vascular.ui.view.PPGCheckShareView;
import com.study.vascular.ui.view.ScrollChangedView;

public class ReportResultActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already cleared.
     */
    private ReportResultActivity target;

    /**
     * Held only so unbind can remove this button's click listener.
     */
    private View ibGreenBackView;

    /**
     * Same role as ibGreenBackView, for the share button.
     */
    private View ivToolbarRightView;

    @UiThread
    public ReportResultActivity_ViewBinding(final ReportResultActivity target, View source) {
        this.target = target;

        // view is reused for the two clickable lookups, which need the raw View both for the cast
        // and for attaching the listener.
        View view;
        target.tvHeartTestState = Utils.findRequiredViewAsType(source, R.id.tv_heart_test_state, "field 'tvHeartTestState'", TextView.class);
        target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
        // anchor is declared as a plain View, so no cast is needed.
        target.anchor = Utils.findRequiredView(source, R.id.anchor, "field 'anchor'");
        target.textPulse = Utils.findRequiredViewAsType(source, R.id.text_pulse, "field 'textPulse'", TextView.class);
        target.pulseSpeed = Utils.findRequiredViewAsType(source, R.id.pulse_speed, "field 'pulseSpeed'", TextView.class);
        target.pulseValue = Utils.findRequiredViewAsType(source, R.id.pulse_value, "field 'pulseValue'", TextView.class);
        target.llHeartAverage = Utils.findRequiredViewAsType(source, R.id.ll_heart_average, "field 'llHeartAverage'", LinearLayout.class);
        target.tvReportSuggest = Utils.findRequiredViewAsType(source, R.id.tv_report_suggest, "field 'tvReportSuggest'", TextView.class);
        target.rlBgInformation = Utils.findRequiredViewAsType(source, R.id.rl_bg_information, "field 'rlBgInformation'", RelativeLayout.class);
        target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
        target.ecgChartOne = Utils.findRequiredViewAsType(source, R.id.ecg_chart_one, "field 'ecgChartOne'", ECGCheckShareView.class);
        target.ppgChartOne = Utils.findRequiredViewAsType(source, R.id.ppg_chart_one, "field 'ppgChartOne'", PPGCheckShareView.class);
        target.ecgChartTwo = Utils.findRequiredViewAsType(source, R.id.ecg_chart_two, "field 'ecgChartTwo'", ECGCheckShareView.class);
        target.ppgChartTwo = Utils.findRequiredViewAsType(source, R.id.ppg_chart_two, "field 'ppgChartTwo'", PPGCheckShareView.class);
        target.ecgChartThree = Utils.findRequiredViewAsType(source, R.id.ecg_chart_three, "field 'ecgChartThree'", ECGCheckShareView.class);
        target.ppgChartThree = Utils.findRequiredViewAsType(source, R.id.ppg_chart_three, "field 'ppgChartThree'", PPGCheckShareView.class);
        target.ecgChartFour = Utils.findRequiredViewAsType(source, R.id.ecg_chart_four, "field 'ecgChartFour'", ECGCheckShareView.class);
        target.ppgChartFour = Utils.findRequiredViewAsType(source, R.id.ppg_chart_four, "field 'ppgChartFour'", PPGCheckShareView.class);
        target.ecgChartFive = Utils.findRequiredViewAsType(source, R.id.ecg_chart_five, "field 'ecgChartFive'", ECGCheckShareView.class);
        target.ppgChartFive = Utils.findRequiredViewAsType(source, R.id.ppg_chart_five, "field 'ppgChartFive'", PPGCheckShareView.class);
        target.ecgChartSix = Utils.findRequiredViewAsType(source, R.id.ecg_chart_six, "field 'ecgChartSix'", ECGCheckShareView.class);
        target.ppgChartSix = Utils.findRequiredViewAsType(source, R.id.ppg_chart_six, "field 'ppgChartSix'", PPGCheckShareView.class);
        target.llHeartReportRate = Utils.findRequiredViewAsType(source, R.id.ll_heart_report_rate, "field 'llHeartReportRate'", LinearLayout.class);
        target.scHeartRateReport = Utils.findRequiredViewAsType(source, R.id.sc_heart_rate_report, "field 'scHeartRateReport'", ScrollChangedView.class);
        // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the raw
        // View for the listener. The description names both the field and the method, so a lookup
        // error points at both.
        view = Utils.findRequiredView(source, R.id.ib_green_back, "field 'ibGreenBack' and method 'onViewClicked'");
        target.ibGreenBack = Utils.castView(view, R.id.ib_green_back, "field 'ibGreenBack'", ImageButton.class);
        ibGreenBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, then calls
        // onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
        target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", ImageButton.class);
        ivToolbarRightView = view;
        // Same forwarding for the share button; onViewClicked tells the two apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitleReport = Utils.findRequiredViewAsType(source, R.id.rl_title_report, "field 'rlTitleReport'", RelativeLayout.class);
        target.llTitleReport = Utils.findRequiredViewAsType(source, R.id.ll_title_report, "field 'llTitleReport'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local, checked, and then the field is cleared, so a second
        // unbind throws IllegalStateException instead of running again.
        ReportResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled. After this, setEcgData finds ecgChartOne null and skips
        // drawing.
        target.tvHeartTestState = null;
        target.llState = null;
        target.anchor = null;
        target.textPulse = null;
        target.pulseSpeed = null;
        target.pulseValue = null;
        target.llHeartAverage = null;
        target.tvReportSuggest = null;
        target.rlBgInformation = null;
        target.tvCheckTime = null;
        target.ecgChartOne = null;
        target.ppgChartOne = null;
        target.ecgChartTwo = null;
        target.ppgChartTwo = null;
        target.ecgChartThree = null;
        target.ppgChartThree = null;
        target.ecgChartFour = null;
        target.ppgChartFour = null;
        target.ecgChartFive = null;
        target.ppgChartFive = null;
        target.ecgChartSix = null;
        target.ppgChartSix = null;
        target.llHeartReportRate = null;
        target.scHeartRateReport = null;
        target.ibGreenBack = null;
        target.tvContent = null;
        target.ivToolbarRight = null;
        target.rlTitleReport = null;
        target.llTitleReport = null;

        // Listeners are removed from the kept views so the anonymous listeners no longer reach the
        // target; only then are the fields dropped.
        ibGreenBackView.setOnClickListener(null);
        ibGreenBackView = null;
        ivToolbarRightView.setOnClickListener(null);
        ivToolbarRightView = null;
    }
}
