package com.study.vascular.ui.callback;

import android.app.Activity;

/**
 * Implemented by the application: what the re-login dialog's button does.
 */
public interface ReLoginCallback {
    void onReLogin(Activity activity);
}
