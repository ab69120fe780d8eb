/*
 * Builds tip popups whose content is a padded TextView in the tip colours. The detect and progress
 * tips are shown centred above their anchor; the phone tip drops below it. Each call creates and
 * shows a new PopupWindow and returns it.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.study.vascular.R;

/**
 * 引导提示气泡
 */
public class PopupFactory {

    private PopupFactory() {
    }

    /**
     * 检测按钮上方的"点击开始检测"提示
     */
    public static PopupWindow createDetectTip(Activity activity, View anchor) {
        return showAbove(anchor, createTip(activity, activity.getString(R.string.popup_detect_tip)));
    }

    /**
     * 检测按钮上方的检测进度提示
     */
    public static PopupWindow createProgressTip(Activity activity, View anchor, int progress) {
        return showAbove(anchor, createTip(activity, activity.getString(R.string.popup_progress_tip, progress)));
    }

    /**
     * 手机号按钮下方的"绑定手机号"提示
     */
    public static PopupWindow showInputPhoneWindow(Activity activity, View anchor) {
        PopupWindow popup = createTip(activity, activity.getString(R.string.popup_input_phone_tip));
        popup.showAsDropDown(anchor);
        return popup;
    }

    private static PopupWindow createTip(Activity activity, String text) {
        TextView tipView = new TextView(activity);
        tipView.setText(text);
        tipView.setTextColor(activity.getResources().getColor(R.color.popup_tip_text));
        tipView.setBackgroundColor(activity.getResources().getColor(R.color.popup_tip_bg));
        int padding = DensityUtils.dpToPx(8);
        tipView.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        return popup;
    }

    private static PopupWindow showAbove(View anchor, PopupWindow popup) {
        View content = popup.getContentView();
        // The content has no size before it is shown, so it is measured without limits here and
        // that measured size feeds the offsets.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown starts at the anchor's bottom-left corner. The x offset centres the tip,
        // and the y offset lifts it by the anchor's height plus its own, so it sits on the
        // anchor's top edge. An anchor of 200×60 with a tip of 120×40 gives offsets (40, -100).
        popup.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -anchor.getHeight() - content.getMeasuredHeight());
        return popup;
    }
}
