package com.study.vascular.ui.callback;

/**
 * The phone number entered on the binding page goes on to the hosting screen.
 */
public interface BindPhoneView {
    void onBindNext(String phone);
}
