package com.study.vascular.ui.callback;

/**
 * The guide popups at the detect button: the detect tip, the progress tip, their dismissal and an
 * error that clears them.
 */
public interface DeviceGuideCallback {
    void showDetectTip();

    void showDetectProgress(int progress);

    void onFinish();

    void onError();
}
