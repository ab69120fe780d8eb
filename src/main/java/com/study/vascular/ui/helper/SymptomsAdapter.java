/*
 * Builds one CheckBox for each entry of the symptoms string array inside the container, checks
 * those named in a comma-separated string, and reports the checked names back the same way. Each
 * show call empties the container and the boxes list and rebuilds both, and onChanged and
 * lockSelection then walk that list. A listener, if set, hears every later change to a checked
 * state.
 */
package com.study.vascular.ui.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.study.vascular.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测量时的症状：每种症状（symptoms）一个勾选框，记录为选中症状的名称，以逗号分隔
 */
public class SymptomsAdapter {

    public interface SymptomsListener {
        void setSymptoms(String symptomsReporteds);

        void onSymptomsChanged(String symptomsReporteds);
    }

    private final Activity activity;
    private final LinearLayout container;
    private final List<CheckBox> boxes = new ArrayList<>();
    private SymptomsListener listener;

    public SymptomsAdapter(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void setOnSelectListener(SymptomsListener listener) {
        this.listener = listener;
    }

    /**
     * 只读
     */
    public void showSymptoms(String symptomsReporteds) {
        show(symptomsReporteds, false);
    }

    /**
     * 可勾选，每次改变交给 SymptomsListener.onSymptomsChanged
     */
    public void showSelectableSymptoms(String symptomsReporteds) {
        show(symptomsReporteds, true);
    }

    /**
     * 已勾选（随结果保存）的症状不再可改，其余仍可勾选
     */
    public void lockSelection() {
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                box.setEnabled(false);
            }
        }
    }

    private void show(String symptomsReporteds, boolean selectable) {
        container.removeAllViews();
        boxes.clear();
        // Null or empty input checks nothing. Names must match exactly after the split on commas,
        // so "a, b" leaves " b" unmatched.
        List<String> reported = TextUtils.isEmpty(symptomsReporteds) ? new ArrayList<>()
                : Arrays.asList(symptomsReporteds.split(","));
        for (String symptom : activity.getResources().getStringArray(R.array.symptoms)) {
            CheckBox box = new CheckBox(activity);
            box.setText(symptom);
            box.setChecked(reported.contains(symptom));
            box.setEnabled(selectable);
            // The listener is attached after setChecked, so building the boxes reports no change
            // and only later toggles reach onChanged.
            box.setOnCheckedChangeListener((buttonView, isChecked) -> onChanged());
            boxes.add(box);
            container.addView(box);
        }
    }

    private void onChanged() {
        // Rebuilds the whole selection in resource order. For example, with the first and third
        // boxes checked it reports "A,C", and with none checked it reports an empty string.
        List<String> checked = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                checked.add(box.getText().toString());
            }
        }
        if (listener != null) {
            listener.onSymptomsChanged(TextUtils.join(",", checked));
        }
    }
}
