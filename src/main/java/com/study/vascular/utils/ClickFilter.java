package com.study.vascular.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 快速点击过滤器，用于避免快速点击、双击等情形
 *
 */
public final class ClickFilter {
    /**
     * One shared instance, so click state carries across all screens.
     */
    private static ClickFilter sInstance;

    private long mLastTime;
    private int mLastId = -1;
    private WeakReference<View> mLastView;

    private ClickFilter() {
    }

    /**
     * 获取实例
     *
     * @return 实例对象
     */
    public static ClickFilter getInstance() {
        if (sInstance == null) {
            synchronized (ClickFilter.class) {
                if (sInstance == null) {
                    sInstance = new ClickFilter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断是否为同一View在500ms内的重复点击
     *
     * @param view 触发单击事件的View
     * @return 是重复点击为true ， 否则为false.
     */
    public boolean isRepeatedClick(View view) {
        // Returns false for the first click on a new view. Each repeat restarts the 500ms window.
        boolean isViewChanged = isDifferentView(view);
        if (isViewChanged) {
            recordView(view);
            return false;
        } else {
            boolean isTimeExpired = isTimeoutExpired();
            updateClickTime();
            return !isTimeExpired;
        }
    }

    /**
     * 判断是否为同一id在500ms内的重复点击
     *
     * @param id 用于区分单击事件的id ， 需要外部传输固定的值
     * @return 是重复点击为true ， 否则为false .
     */
    public boolean isRepeatedClickById(int id) {
        // Same polarity as isRepeatedClick. A negative id always counts as changed, so it never
        // reports a repeat.
        boolean isIdChanged = isDifferentId(id);
        if (isIdChanged) {
            recordId(id);
            return false;
        } else {
            boolean isTimeExpired = isTimeoutExpired();
            updateClickTime();
            return !isTimeExpired;
        }
    }

    /**
     * 判断是否为同一View和id在500ms内的重复点击
     *
     * @param view 触发单击事件的View
     * @param id 用于区分单击事件的id ， 需要外部传输固定的值
     * @return 是重复点击为true ， 否则为false.
     */
    public boolean isRepeatedClickByViewAndId(View view, int id) {
        // Returns false and records when the view or id changed or over 500ms passed. Returns
        // true only for the same view and id within 500ms.
        if (isNewClick(view, id)) {
            recordClick(view, id);
            return false;
        }
        updateClickTime();
        return true;
    }

    private boolean isNewClick(View view, int id) {
        boolean isViewChanged = isDifferentView(view);
        if (isViewChanged) {
            return true;
        }
        boolean isIdChanged = isDifferentId(id);
        if (isIdChanged) {
            return true;
        }
        //判断两次单机时间间隔
        boolean isTimeExpired = isTimeoutExpired();
        if (isTimeExpired) {
            return true;
        }
        return false;
    }

    private void recordView(View view) {
        recordClick(view, -1);
    }

    private void recordId(int id) {
        // Recording by id clears the view, and recording by view sets the id to -1, so mixing
        // modes resets the state.
        recordClick(null, id);
    }

    private void recordClick(View view, int id) {
        if (view == null) {
            mLastView = null;
        } else {
            mLastView = new WeakReference<>(view);
        }
        setLastId(id);
        updateClickTime();
    }

    private void setLastId(int id) {
        mLastId = id;
    }

    private void updateClickTime() {
        mLastTime = currentTimeMillis();
    }

    private boolean isDifferentView(View view) {
        // A view that has been garbage collected counts as different.
        return mLastView == null || mLastView.get() == null || mLastView.get() != view;
    }

    private boolean isTimeoutExpired() {
        return currentTimeMillis() - mLastTime > 500;
    }

    private boolean isDifferentId(int id) {
        return mLastId < 0|| mLastId != id;
    }

    private static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
