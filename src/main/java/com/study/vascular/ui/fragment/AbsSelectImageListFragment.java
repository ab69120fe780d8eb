/*
 * Lets the user pick images through a content picker and copies each one into a new file at an
 * ImageFiles path. The copies are laid out in rows, with a trailing add button. mImagePaths is the
 * single source of truth: picking appends a path and deleting removes one, and both rebuild the
 * whole grid through refreshImages. Subclasses size the add button and the cells through the three
 * abstract hooks.
 */
package com.study.vascular.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.ImageFiles;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片列表：添加按钮从相册选图，选中的图片复制到应用目录（ImageFiles 路径），按 getColumnCount 每行排列，
 * 每张可删除；达到 getMaxCount 张时不再显示添加按钮。子类决定添加按钮与每张图片的尺寸。
 */
public abstract class AbsSelectImageListFragment extends BaseFragment {
    private static final int REQUEST_PICK_IMAGE = 1;

    protected ImageView mIvAdd;
    /**
     * Paths in pick order. getSelectedImages returns this same list, so callers see later
     * additions and deletions.
     */
    protected List<String> mImagePaths = new ArrayList<>(0);
    private LinearLayout mLlImages;

    protected abstract void adjustAddButton();

    protected abstract LinearLayout.LayoutParams createItemParams();

    protected abstract void adjustItemView(ImageView imageView);

    public int getMaxCount() {
        return 9;
    }

    public int getColumnCount() {
        // By default this equals the maximum count, so every cell fits in one row.
        return getMaxCount();
    }

    /**
     * 已选图片的本地路径
     */
    public List<String> getSelectedImages() {
        return mImagePaths;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_image;
    }

    @Override
    public void setupViews(View view) {
        mLlImages = view.findViewById(R.id.ll_images);
        mIvAdd = view.findViewById(R.id.iv_add);
        // The request code lets onActivityResult ignore results meant for other requests.
        mIvAdd.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        adjustAddButton();
        refreshImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results for other requests and results without a content URI all return
        // without adding anything.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = ImageFiles.createImagePath();
        // Try-with-resources closes both streams. When the copy fails, the path is not added to
        // the list.
        try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, so the loop stops at any result of 0 or
            // less.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "copy image failed " + e.getMessage());
            return;
        }
        mImagePaths.add(path);
        refreshImages();
    }

    private void refreshImages() {
        // The add button is reused across rebuilds, so it must be detached from its old row first;
        // addView throws for a view that already has a parent.
        if (mIvAdd.getParent() != null) {
            ((ViewGroup) mIvAdd.getParent()).removeView(mIvAdd);
        }
        mLlImages.removeAllViews();
        List<View> cells = new ArrayList<>(mImagePaths.size() + 1);
        for (String path : mImagePaths) {
            cells.add(createItem(path));
        }
        // Example: with a maximum of 9, nine paths leave out the add cell. Four paths with three
        // columns give 5 cells, laid out as rows of 3 and 2.
        if (mImagePaths.size() < getMaxCount()) {
            cells.add(mIvAdd);
        }
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // A new row starts at each multiple of the column count. Index 0 always starts one, so
            // row is never null when cells are added.
            if (i % getColumnCount() == 0) {
                row = new LinearLayout(mActivity);
                mLlImages.addView(row);
            }
            row.addView(cells.get(i));
        }
    }

    private View createItem(String path) {
        View item = LayoutInflater.from(mActivity).inflate(R.layout.item_select_image, mLlImages, false);
        item.setLayoutParams(createItemParams());
        ImageView imageView = item.findViewById(R.id.iv_image);
        adjustItemView(imageView);
        imageView.setImageBitmap(BitmapLoader.decodeFullBitmap(path));
        item.findViewById(R.id.iv_delete).setOnClickListener(v -> {
            // Only the path leaves the list; the rebuild then re-creates every remaining cell.
            mImagePaths.remove(path);
            refreshImages();
        });
        return item;
    }
}
