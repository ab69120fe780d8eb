/*
 * A dialog with three side-by-side wheels for picking a year, month and day, configured entirely
 * through a Builder. When the view is created it sets the title and wheels, fixes the year range,
 * loads the wheel labels, attaches listeners and finally moves the wheels to the starting date, in
 * that order. The wheel listeners keep selectedYear, selectedMonth and selectedDay current and
 * rebuild the day list whenever the year or month changes. Confirming passes those three values to
 * the builder's listener. Months and days are held 1-based, while wheel positions are 0-based.
 */
package com.obrora.extra.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrora.extra.R;
import com.obrora.extra.WheelPicker;
import com.obrora.extra.listener.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class DatePickerDialog extends BaseDialog {
    /**
     * Fixed once when the class loads, at 120 years before the current year; it is the first year
     * entry, and every year position is an offset from it.
     */
    private static final int yearStart = Calendar.getInstance().get(Calendar.YEAR) - 120;
    /**
     * 默认时间
     */
    private static final int defaultMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static final int defaultDay = Calendar.getInstance().get(Calendar.DATE);
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private int daysInMonth = 31;
    /**
     * By default the last year is 18 years before the current one, so the year wheel has 120 - 18
     * + 1 = 103 entries unless setMaxYear replaces it.
     */
    private int yearEnd = Calendar.getInstance().get(Calendar.YEAR) - 18;
    private int selectedYear = yearEnd;
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives the 1-based month that the month wheel
     * offsets expect.
     */
    private int selectedMonth = defaultMonth + 1;
    private int selectedDay = defaultDay;
    private Builder builder;

    public DatePickerDialog() {
        this.builder = null;
    }

    public DatePickerDialog(Builder builder) {
        this.builder = builder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ww_dialog_wheel_picker;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The no-arg constructor leaves builder null; with nothing to configure, the dialog
        // removes itself and skips every setup step.
        if (builder == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        initWheels(view);
        // Must run before loadData, because loadYears sizes the year list from yearEnd.
        applyMaxYear();
        loadData();
        setListeners();
        // Runs last because the positions index into the lists that loadData has just filled.
        setCurrentPositions();
    }

    private void applyMaxYear() {
        // A value of -1 means unset; a given maxYear also becomes the initial selection unless
        // setDate supplies a year.
        if (builder.maxYear >= 0) {
            yearEnd = builder.maxYear;
            selectedYear = yearEnd;
        }
    }

    private void initWheels(View view) {
        if (builder.title != null) {
            titleView.setText(builder.title);
        } else {
            titleView.setText(R.string.ww_dialog_title_date_picker);
        }
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        wheelContainer.removeAllViews();

        // Zero width with weight 1 makes the three wheels share the row equally, each 208 dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(208));
        params.weight = 1;

        for (int i = 0; i < 3; i++) {
            WheelPicker wheel = new WheelPicker(getActivity());
            wheelContainer.addView(wheel, params);
        }

        // Children are read back by the order they were added: 0 is year, 1 is month, 2 is day.
        yearPicker = (WheelPicker) wheelContainer.getChildAt(0);
        monthPicker = (WheelPicker) wheelContainer.getChildAt(1);
        dayPicker = (WheelPicker) wheelContainer.getChildAt(2);
    }

    private void loadData() {
        loadYears();
        loadMonths();
        loadDays();
    }

    private void loadYears() {
        List<String> data = new ArrayList<>();

        StringBuilder sb = new StringBuilder();

        Log.i("DatePickerDialog", " loadYears mYearEnd " + yearEnd);

        // The inclusive bound yields yearEnd - yearStart + 1 labels, and position p shows
        // yearStart + p, followed by the unit suffix when showUnits is set.
        for (int i = 0; i <= yearEnd - yearStart; i++) {
            sb.append(yearStart + i);
            sb.append(builder.showUnits ? "年" : "");
            data.add(sb.toString());
            sb.delete(0, sb.length());
        }

        yearPicker.setDataList(data);
    }

    private void loadMonths() {
        List<String> data = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        for (int i = 1; i <= 12; i++) {
            sb.append(i);
            sb.append(builder.showUnits ? "月" : "");
            data.add(sb.toString());
            sb.delete(0, sb.length());
        }

        monthPicker.setDataList(data);
    }

    private void loadDays() {
        List<String> data = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        // daysInMonth starts at 31 and is replaced by updateDays once a year or month is picked.
        for (int i = 1; i <= daysInMonth; i++) {
            sb.append(i);
            sb.append(builder.showUnits ? "日" : "");
            data.add(sb.toString());
            sb.delete(0, sb.length());
        }

        dayPicker.setDataList(data);
    }

    private void setListeners() {
        yearPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelChanged(String item, int position) {
                // Maps the position back to a year, for example position 3 to yearStart + 3, then
                // recomputes the day count, since February's length depends on the year.
                selectedYear = position + yearStart;
                updateDays(selectedYear, selectedMonth);
            }
        });
        monthPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelChanged(String item, int position) {
                selectedMonth = position + 1;
                // Reads the year from the year wheel's position using the same yearStart offset,
                // so the day count matches the year currently shown.
                updateDays(yearPicker.getCurrentPosition() + yearStart, selectedMonth);
            }
        });
        dayPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelChanged(String item, int position) {
                selectedDay = position + 1;
            }
        });
    }

    private void setCurrentPositions() {
        // Builder values override the defaults only when non-negative; the year maps to position
        // year - yearStart, and month and day are 1-based because 1 is subtracted for the
        // position.
        if (builder.year >= 0) {
            selectedYear = builder.year;
        }
        yearPicker.setCurrentPosition(selectedYear - yearStart);
        if (builder.month >= 0) {
            selectedMonth = builder.month;
        }
        monthPicker.setCurrentPosition(selectedMonth - 1);
        if (builder.day >= 0) {
            selectedDay = builder.day;
        }
        dayPicker.setCurrentPosition(selectedDay - 1);
    }

    private void updateDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 exists in every month, so the date is valid whatever the month; getActualMaximum
        // then gives that month's length, for example 29 for a leap-year February, which clamps a
        // selected 31 to 29.
        calendar.set(year, month - 1, 1);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedDay > daysInMonth) {
            selectedDay = daysInMonth;
        }
        // Moves the day wheel to the clamped day, then hands it a fresh list of daysInMonth
        // labels.
        dayPicker.setCurrentPosition(selectedDay - 1);
        loadDays();
    }

    @Override
    protected void onConfirm(View v) {
        // The listener is optional and receives the month 1-based.
        if (builder.listener != null) {
            builder.listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
        // The base confirm handling runs only when dismissAfterConfirm is set; otherwise the
        // dialog stays open after reporting.
        if (builder.dismissAfterConfirm) {
            super.onConfirm(v);
        }
    }


    /**
     * Every int field defaults to -1 to mean not given, which the dialog checks before using it.
     * build hands the builder itself to the dialog, which reads it later, in onViewCreated.
     */
    public static class Builder {
        private Context context;
        private String title;
        private int year = -1;
        private int maxYear = -1;
        private int month = -1;
        private int day = -1;
        private boolean showUnits = true;
        private boolean dismissAfterConfirm = true;
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            // The title text is resolved immediately from the resource, using the builder's
            // context.
            this.title = context.getString(resId);
            return this;
        }

        public Builder setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerDialog build() {
            return new DatePickerDialog(this);
        }
    }
}
