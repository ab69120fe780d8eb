/*
 * Lets the logged-in user bind or change a phone number. initData loads the user and the
 * presenter. initView shows BindPhoneFragment in mode 1 when no number is stored, or in mode 2
 * with the current number, and the fragment calls onBindNext. The presenter uploads the updated
 * user. On success the user is saved locally, other screens are notified and the screen closes;
 * showError instead re-runs a login and retries the upload.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.callback.BindPhoneView;
import com.study.vascular.ui.callback.UploadView;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.fragment.BindPhoneFragment;
import com.study.vascular.ui.presenter.UserInfoModifyPresenter;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.ReLoginHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements BindPhoneView, UploadView {
    /**
     * Uploads the edited user and reports back through this activity's UploadView and PageView
     * callbacks.
     */
    private UserInfoModifyPresenter mBindPresenter;
    /**
     * This one object is edited in onBindNext, uploaded, and saved on success.
     */
    private UserInfoBean mUserInfo;
    private String mPhoneNumber;
    private LoginCallback mLoginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initView() {
        // initData loads this. Without a logged-in user there is nothing to bind, so the
        // screen closes.
        if (mUserInfo == null) {
            finish();
            LogUtils.e("initView userInfo is null");
            return;
        }
        mPhoneNumber = mUserInfo.getPhoneNumber();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showBindPhoneFragment();
        } else {
            showChangePhoneFragment();
        }
    }

    @Override
    public void initData(Intent intent) {
        mBindPresenter = new UserInfoModifyPresenter();
        attachPresenter(mBindPresenter);
        mUserInfo = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * 第一次绑定手机
     */
    private void showBindPhoneFragment() {
        setToolbarTitle(getString(R.string.bind_phone_num));
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, bindPhoneFragment).commit();
    }

    /**
     * 更换手机号
     */
    private void showChangePhoneFragment() {
        setToolbarTitle(getString(R.string.mine_change_phone_num));
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance(2, mPhoneNumber);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, bindPhoneFragment).commit();
    }

    @Override
    public void onBindNext(String phone) {
        // 提交手机号绑定请求
        LogUtils.i(TAG, "onBindNext");
        /**加入等待框**/
        showLoading();
        /**设置手机号**/
        if (!NetworkUtils.isNetworkConnected()) {
            hideLoading();
            NetworkUtils.showNetworkDialog(this);
            return;
        }
        // The number is set on the cached user object before the upload. If the upload fails, the
        // object still carries the new number for the retry in showError.
        mUserInfo.setPhoneNumber(phone);
        mBindPresenter.loadUserInfo(mUserInfo);
    }

    @Override
    public void onUploadSuccess() {
        LogUtils.e(TAG, "上传成功：");
        showToast(R.string.bind_success);
        //保存个人信息
        UserInfoManager.getInstance().save(mUserInfo);
        /**绑定成功后，同时通知我的页面刷新界面**/
        EventBus.getDefault().post(new EventBusBean(5));
        finish();
    }

    @Override
    public void onUploadFailed() {
        hideLoading();
        showToast("个人信息保存失败，请重试");
    }

    @Override
    public void showError() {
        /**重新注册**/
        if (mLoginTask != null) {
            mLoginTask.unregister();
        }
        mLoginTask = new LoginCallback(this) {
            @Override
            public void onSuccess() {
                // Unregisters itself before retrying, so one login success triggers one upload
                // retry.
                mLoginTask.unregister();
                LogUtils.i(TAG, "ParseUser 登录成功 mUploadState ");
                mBindPresenter.loadUserInfo(mUserInfo);
            }

            @Override
            public void dismiss() {
                // If the login prompt is dismissed, the user is offered the re-login flow instead
                // of a retry.
                super.dismiss();
                showReLoginSafely();
            }
        };
        mLoginTask.register();
    }

    @Override
    public void onNetworkError() {
        showReLoginSafely();
    }

    /**
     * 显示登录框
     */
    private void showReLoginSafely() {
        // runOnUiThread runs showReLogin at once when already on the main thread and posts it
        // otherwise, so network and login callbacks can call this from any thread.
        runOnUiThread(this::showReLogin);
    }

    /**
     * 显示登录框
     */
    private void showReLogin() {
        ReLoginHelper.showReLoginIfNeeded(this);
    }
}
