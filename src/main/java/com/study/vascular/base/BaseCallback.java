package com.study.vascular.base;

/**
 * Common parent of the view interfaces that presenters call back. Beside each interface's own
 * callbacks, a presenter may use the screen helpers below; BaseActivity and BaseFragment carry
 * them, and a view that is no screen ignores them.
 */
public interface BaseCallback {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showToast(int resId) {
    }
}
