/*
 * Adds login outcome callbacks, with failure carrying the Parse exception, to PageView.
 */
package com.study.vascular.ui.callback;

import com.parse.ParseException;

public interface LoginView extends PageView {
    void onLoginFailed(ParseException exception);

    void onLoginSuccess();
}
