/*
 * Shows two guides over the activity given to the constructor. One is a confirm dialog whose
 * positive button opens DetectActivity. The other is a full-screen translucent overlay that
 * highlights the given views with a centred white tip, and a click that reaches its content
 * dismisses it.
 */
package com.study.vascular.ui.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrora.extra.dialog.CommonDialog;
import com.study.vascular.R;
import com.study.vascular.ui.activity.DetectActivity;
import com.study.vascular.ui.view.GuideTarget;
import com.study.vascular.ui.view.GuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量引导：showDialog 为测量前的佩戴提示，确认后开始测量；show 为测量结果页上的蒙层引导，点击任意处关闭。
 */
public class HealthAppSetupDialog {
    private static final String TAG = "HealthAppSetupDialog";

    private Activity activity;

    public HealthAppSetupDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // The dialog is shown through the activity's platform fragment manager under TAG, and
        // pressing the positive button starts DetectActivity.
        new CommonDialog.Builder(activity)
                .setTitle(R.string.hint)
                .setMessage(R.string.detect_guide)
                .setPositiveButton(R.string.detect_guide_begin)
                .setPositiveListener(v -> activity.startActivity(new Intent(activity, DetectActivity.class)))
                .build()
                .show(activity.getFragmentManager(), TAG);
    }

    /**
     * @param targets 需要突出显示的控件
     */
    public void show(View... targets) {
        List<GuideTarget> guideTargets = new ArrayList<>();
        for (View target : targets) {
            // Every target is highlighted with the rectangle shape.
            guideTargets.add(new GuideTarget(GuideView.GuideShape.RECTANGLE, target, 0, 0));
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout content = new FrameLayout(activity);
        // GuideView is added before the tip, so the tip draws on top of it, centred in the frame.
        content.addView(new GuideView(activity, guideTargets));
        TextView tip = new TextView(activity);
        tip.setText(R.string.detect_result_guide);
        tip.setTextColor(activity.getResources().getColor(R.color.bg_white));
        content.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // With no targets the overlay still appears, and it closes the same way.
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        dialog.show();
    }
}
