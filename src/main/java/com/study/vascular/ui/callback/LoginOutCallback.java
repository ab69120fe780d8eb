package com.study.vascular.ui.callback;

import android.app.Activity;

/**
 * The application's log-out action. Logging out is what a re-login asks for, so it also answers
 * ReLoginCallback.
 */
public interface LoginOutCallback extends ReLoginCallback {
    void onLoginOut(Activity activity);

    @Override
    default void onReLogin(Activity activity) {
        onLoginOut(activity);
    }
}
