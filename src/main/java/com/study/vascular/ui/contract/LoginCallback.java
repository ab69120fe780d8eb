/*
 * Ties a login RequestCallback to a screen: register attaches it to the SessionManager singleton
 * and then starts login, and on error or completion it hides the host's loading dialog and
 * detaches itself through dismiss. The class is abstract, so a subclass completes the callback.
 */
package com.study.vascular.ui.contract;

import android.util.Log;

import com.study.common.session.RequestCallback;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.manager.SessionManager;

public abstract class LoginCallback implements RequestCallback {

    private static final String TAG = "LoginCallback";

    /**
     * Exactly one of these is set, by whichever constructor ran; the other stays null, which is
     * why hideLoading checks both.
     */
    private BaseActivity activity;
    private BaseFragment fragment;

    public LoginCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public LoginCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 登录Parse失败，隐藏加载对话框，移除登录流程观察者
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, "ParseUser登录失败，" + Log.getStackTraceString(e));
        dismiss();
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }

        if (fragment != null) {
            fragment.hideLoading();
        }
    }

    /**
     * 取消登录，隐藏加载对话框，移除登录流程观察者
     */
    @Override
    public void onComplete() {
        LogUtils.e(TAG, "ParseUser登录取消");
        dismiss();
    }

    /**
     * 移除登录流程观察者
     */
    public void unregister() {
        SessionManager.getInstance().removeCallback(this);
    }

    /**
     * 添加观察者，启动登录流程
     */
    public void register() {
        // The callback is set before login starts so that no result from login can arrive before
        // this observer is attached.
        SessionManager.getInstance().setCallback(this);
        SessionManager.getInstance().login();
    }

    /**
     * 隐藏加载对话框，移除登录流程观察者
     */
    public void dismiss() {
        hideLoading();
        unregister();
    }
}
