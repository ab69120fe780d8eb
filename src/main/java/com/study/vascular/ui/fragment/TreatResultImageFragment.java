/*
 * Shows selectable images in a three-column grid of fixed-size items. It overrides the base list
 * fragment's hooks to size the add button and each image, and to space the items so that three
 * columns span the screen width. initData, initView and loadData are left empty, so their
 * behaviour comes from the base class.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.study.common.utils.ScreenUtils;

public class TreatResultImageFragment extends AbsSelectImageListFragment {

    @Override
    protected void adjustAddButton() {
        // The cast assumes the add button's parent is a LinearLayout; any other parent type would
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvAdd.getLayoutParams();
        params.height = ScreenUtils.dpToPx(70);
        params.width = ScreenUtils.dpToPx(70);
        params.setMargins(0, ScreenUtils.dpToPx(20), 0, ScreenUtils.dpToPx(20));
        mIvAdd.setLayoutParams(params);
    }

    @Override
    protected void adjustItemView(ImageView imageView) {
        // The item images must sit in a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = ScreenUtils.dpToPx(70);
        params.width = ScreenUtils.dpToPx(70);
        imageView.setLayoutParams(params);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    protected LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(86));
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // space left after the items and the side paddings, shared between the gaps
        widthPixels = widthPixels - getColumnCount() * ScreenUtils.dpToPx(80) - 2 * ScreenUtils.dpToPx(32);
        // Example: if 80dp converts to 240px and 32dp to 96px on a screen 1080px wide, the spare
        // width is 1080 − 720 − 192 = 168px. Each item then gets a right margin of 168 / 2 = 84px,
        // where the divisor is one less than the column count of 3.
        layoutParams.setMargins(0, ScreenUtils.dpToPx(12), widthPixels / (getColumnCount() - 1), ScreenUtils.dpToPx(12));
        return layoutParams;
    }
}
