/*
 * Shows a dialog that sits on the bottom edge at full width, built from the subclass's layout.
 * onCreateView finds the title and the wheel container by fixed ids, and subclasses fill them
 * after it returns. It also routes cancel to dismiss and confirm to onConfirm. The layout must
 * contain ww_title, ww_wheel_container, ww_cancel and ww_confirm.
 */
package com.obrora.extra.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrora.extra.R;

/**
 * 底部弹出的选择对话框基类：标题、滚轮区与取消/确定按钮，子类给出布局并填充滚轮区
 */
public abstract class BaseDialog extends DialogFragment {
    protected TextView titleView;
    protected LinearLayout wheelContainer;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ww_dialog_standard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        titleView = root.findViewById(R.id.ww_title);
        wheelContainer = root.findViewById(R.id.ww_wheel_container);
        root.findViewById(R.id.ww_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.ww_confirm).setOnClickListener(this::onConfirm);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and gravity are set in onStart, when the dialog window exists.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    protected int dp(int dp) {
        // Rounds to the nearest pixel: dp(15) at density 1.5 is 22.5 + 0.5, which gives 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 点击确定，默认关闭对话框
     */
    protected void onConfirm(View v) {
        dismiss();
    }
}
