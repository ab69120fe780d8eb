package com.study.vascular.ui.callback;

import com.study.vascular.base.BaseCallback;

/**
 * Success and text-message hooks added on top of BaseCallback.
 */
public interface LoadingView extends BaseCallback {
    void showSuccess();

    void showMessage(String msg);
}
