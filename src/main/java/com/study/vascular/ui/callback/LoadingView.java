package com.study.vascular.ui.callback;

import com.study.vascular.base.BaseCallback;

/**
 * Loading and text-message hooks added on top of BaseCallback.
 */
public interface LoadingView extends BaseCallback {
    void onLoading();

    void onMessage(String msg);
}
