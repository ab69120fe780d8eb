package com.study.vascular.ui.callback;

import com.study.vascular.persistence.bean.DetectResult;

/**
 * The result of a finished measurement.
 */
public interface DetectCallback {
    void onResult(DetectResult result);
}
