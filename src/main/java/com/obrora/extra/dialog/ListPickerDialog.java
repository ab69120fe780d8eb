/*
 * Shows a bottom wheel dialog for picking one item from a list. Each item becomes a label of its
 * text plus the unit and is shown in a WheelPicker. Labels and items share indexes, so on confirm
 * the picker's position maps straight back to the item. The listener receives that item before the
 * dialog dismisses. An instance without a Builder removes itself.
 */
package com.obrora.extra.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrora.extra.R;
import com.obrora.extra.WheelPicker;
import com.obrora.extra.listener.NumberSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择对话框，每项后面带单位，确定时回调选中项
 */
@SuppressLint("ValidFragment")
public class ListPickerDialog<T> extends BaseDialog {
    private final Builder<T> builder;
    private WheelPicker<String> picker;

    public ListPickerDialog() {
        this.builder = null;
    }

    public ListPickerDialog(Builder<T> builder) {
        this.builder = builder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ww_dialog_wheel_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        titleView.setText(builder.title);
        // The picker is created in code, 208 dp high, and fills the container's width.
        picker = new WheelPicker<>(getActivity());
        wheelContainer.addView(picker,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(208)));

        List<String> labels = new ArrayList<>();
        for (T item : builder.items) {
            // String concatenation: item 70 with unit "kg" becomes "70kg"; the default empty unit
            // shows the item alone.
            labels.add(item + builder.unit);
        }
        picker.setDataList(labels);
        // 不在列表中的值选中第一项
        picker.setCurrentPosition(builder.items.indexOf(builder.selected));
    }

    @Override
    protected void onConfirm(View v) {
        if (builder.listener != null) {
            // The position indexes builder.items directly, which relies on one label per item in
            // the same order.
            builder.listener.onNumberSelected(builder.items.get(picker.getCurrentPosition()));
        }
        super.onConfirm(v);
    }

    public static class Builder<T> {
        private final Context context;
        private String title;
        private List<T> items = new ArrayList<>();
        private String unit = "";
        private T selected;
        private NumberSelectedListener<T> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public Builder<T> setItems(List<T> items) {
            this.items = items;
            return this;
        }

        public Builder<T> setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder<T> setSelected(T selected) {
            this.selected = selected;
            return this;
        }

        public Builder<T> setListener(NumberSelectedListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public ListPickerDialog<T> build() {
            return new ListPickerDialog<>(this);
        }
    }
}
