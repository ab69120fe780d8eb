/*
 * Adds upload outcome and network-error callbacks on top of PageView.
 */
package com.study.vascular.ui.callback;

public interface UploadView extends PageView {
    void onUploadFailed();

    void onUploadSuccess();

    void onNetworkError();
}
