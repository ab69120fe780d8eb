/*
 * Offers agreements, logout and study withdrawal, and asks for confirmation before either exit.
 * Withdrawal checks the network, shows loading and asks StudyQuitPresenter to quit using
 * AppConfig.appKey. The presenter answers through MessageView: showEmpty is the success path,
 * while showMessage and showError both end in the same failure toast. The presenter must be
 * attached in initData before any click can reach quitStudy.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.view.View;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.obrora.extra.dialog.Dialogs;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.contract.MessageContract;
import com.study.vascular.ui.presenter.StudyQuitPresenter;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.SessionManager;

/**
 * 设置：用户协议与隐私声明，退出登录，退出研究（研究平台确认后解绑设备、删除本地数据并退出应用）
 */
public class SettingActivity extends BaseActivity implements MessageContract.MessageView {
    private StudyQuitPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Intent intent) {
        presenter = new StudyQuitPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.mine_setting);
        findViewById(R.id.tv_agreements).setOnClickListener(v -> ActivityNavigator.startActivity(this, AgreementsActivity.class));
        findViewById(R.id.tv_login_out).setOnClickListener(
                v -> confirm(R.string.login_out_tip, view -> SessionManager.processLoginOut(this)));
        findViewById(R.id.tv_quit_study).setOnClickListener(v -> confirm(R.string.quit_study_tip, view -> quitStudy()));
    }

    /**
     * Shows a hint-titled message dialog whose confirm button runs the given listener; both exits
     * pass through here, tagged "setting" in the framework fragment manager.
     */
    private void confirm(int message, View.OnClickListener listener) {
        Dialogs.showMessage(this, getString(R.string.hint), getString(message), listener)
                .show(getFragmentManager(), "setting");
    }

    private void quitStudy() {
        if (NetworkUtils.checkNetworkAndPrompt(this)) {
            return;
        }
        // Loading is shown only after the network check passes, so the early return leaves nothing
        // to hide.
        showLoading();
        presenter.quitStudy(AppConfig.appKey);
    }

    /**
     * Success of quitStudy: hides loading, asks the presenter to unbind every device, then hands
     * over to SessionManager.quitProject.
     */
    @Override
    public void showEmpty() {
        hideLoading();
        presenter.unbindAllDevices();
        SessionManager.quitProject();
    }

    @Override
    public void showMessage(HttpMessageResponse response) {
        // Server messages take the error path, so the user sees only the generic failure toast and
        // the text goes to the log.
        showError(response.getMessage());
    }

    @Override
    public void showError(String message) {
        // The message is logged with the "quitStudy" prefix; the toast never shows it.
        LogUtils.e(TAG, "quitStudy " + message);
        hideLoading();
        showToast(R.string.quit_study_fail);
    }
}
