package com.study.vascular.ui.callback;

/**
 * A measurement error to show, and the reset that starts measuring again.
 */
public interface ErrorListener {
    void showError(int code);

    void onReset();
}
