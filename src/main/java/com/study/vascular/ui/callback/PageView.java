/*
 * Extends BaseCallback with a single hook for reporting an error state.
 */
package com.study.vascular.ui.callback;

import com.study.vascular.base.BaseCallback;

public interface PageView extends BaseCallback {
    void showError();
}
