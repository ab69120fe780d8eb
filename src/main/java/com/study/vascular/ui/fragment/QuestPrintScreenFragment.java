/*
 * Configures the shared image-list picker for screenshots. The hooks below size the add button and
 * each thumbnail in dp, cap the selection at four, and turn the paths in mImagePaths into File
 * objects through getFiles.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.study.common.utils.ScreenUtils;
import com.study.vascular.ui.activity.QuestionAdviceActivity;

import java.io.File;

public class QuestPrintScreenFragment extends AbsSelectImageListFragment implements QuestionAdviceActivity.ImageSelectListener {

    @Override
    protected void adjustAddButton() {
        // The add button becomes a 55 dp square with 12 dp above and below. Its layout params must
        // be LinearLayout params, or the cast throws.
        LinearLayout.LayoutParams mIvParams = (LinearLayout.LayoutParams) mIvAdd.getLayoutParams();
        mIvParams.height = ScreenUtils.dpToPx(55);
        mIvParams.width = ScreenUtils.dpToPx(55);
        mIvParams.setMargins(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(12));
        mIvAdd.setLayoutParams(mIvParams);
        mIvAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected LinearLayout.LayoutParams createItemParams() {
        // Each item is 65 by 71 dp, with 4 dp above and below and 6 dp on the right, around the 55
        // dp image set in adjustItemView.
        LinearLayout.LayoutParams lpRele = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(65), ScreenUtils.dpToPx(71));
        lpRele.setMargins(0, ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(4));
        return lpRele;
    }

    @Override
    protected void adjustItemView(ImageView imageView) {
        // Assumes the image sits inside a RelativeLayout. Only its size changes; its margins are
        // kept.
        RelativeLayout.LayoutParams lpPlsId = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lpPlsId.height = ScreenUtils.dpToPx(55);
        lpPlsId.width = ScreenUtils.dpToPx(55);
        imageView.setLayoutParams(lpPlsId);
    }

    @Override
    public int getMaxCount() {
        return 4;
    }

    @Override
    public File[] getFiles() {
        // The array always has one slot per path, and a path whose file doesn't exist leaves null
        // at its index. For example, three paths with the second one missing give [file, null,
        // file].
        File[] files = new File[mImagePaths.size()];
        if (files.length == 0) {
            return files;
        }
        File filePathFile;
        for (int i = 0; i < mImagePaths.size(); i++) {
            filePathFile = new File(mImagePaths.get(i));
            if (filePathFile.exists()) {
                files[i] = filePathFile;
            }
        }
        return files;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener(View parent) {

    }

    @Override
    public void loadData() {

    }
}
