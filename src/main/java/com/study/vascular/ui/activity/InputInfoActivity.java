/*
 * Builds a new UserInfoBean in memory and lets the user fill it through the rows shared with
 * PersonalInfoActivity. On save, the bean goes to SaveUserInfoPresenter; its success,
 * showSaveSuccess, hands the bean to UserInfoSavePresenter for the local write, after which
 * refreshData closes the page. An expired session registers a LoginCallback that repeats the
 * remote save after sign-in.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.contract.SimpleContract;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.SaveUserInfoPresenter;
import com.study.vascular.ui.presenter.UserInfoSavePresenter;
import com.study.vascular.ui.view.HistoryView;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.UuidUtils;

/**
 * 填写用户信息：type 2 添加家人。昵称、出生日期、身高、体重填完后保存时，
 * 先在服务端新建记录，成功后保存到本地并关闭页面。
 */
public class InputInfoActivity extends BaseActivity implements HistoryView, SimpleContract.SimpleView {
    /**
     * Lives only in memory until both saves succeed; edits from the rows change this object
     * directly.
     */
    private UserInfoBean mUser;
    private SaveUserInfoPresenter savePresenter;
    private UserInfoSavePresenter localPresenter;
    private LoginCallback mLoginTask;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, InputInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initData(Intent intent) {
        // A fresh random account id marks a new record. Type 2, which is also the default, sets
        // flag 1 (family member) and any other type sets flag 0; effective 1 lets UserInfoManager
        // queries find the row.
        mUser = new UserInfoBean();
        mUser.setAccountId(UuidUtils.randomId());
        mUser.setUserStudyId(ConsentManager.getInstance().getUserStudyId());
        mUser.setFlag(intent.getIntExtra("type", 2) == 2 ? 1 : 0);
        mUser.setEffective(1);
        savePresenter = new SaveUserInfoPresenter();
        attachPresenter(savePresenter);
        localPresenter = new UserInfoSavePresenter();
        attachPresenter(localPresenter);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.change_user_add_account);
        // The shared layout's area row is hidden and its save button shown, because a new record
        // is saved once rather than after each edit.
        findViewById(R.id.ll_area).setVisibility(View.GONE);
        View save = findViewById(R.id.btn_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> save());
        // Here a row change only redisplays the bean; nothing is sent until save is tapped.
        PersonalInfoActivity.initRows(this, () -> mUser, () -> PersonalInfoActivity.showUser(this, mUser));
        PersonalInfoActivity.showUser(this, mUser);
    }

    private void save() {
        // The nickname is checked first; then age, height and weight must all be positive.
        if (TextUtils.isEmpty(mUser.getUsername())) {
            showToast(R.string.input_tip);
        } else if (mUser.getAge() <= 0 || mUser.getHeight() <= 0 || mUser.getBodyweight() <= 0) {
            showToast(R.string.info_incomplete);
        } else {
            // The loading view stays up until refreshData or showError hides it.
            showLoading();
            savePresenter.saveUserInfo(mUser);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the page directly; the abandon dialog decides.
        DialogFactory.showAbandonAdd(this);
    }

    @Override
    public void showSaveSuccess() {
        localPresenter.saveUserInfo(mUser);
    }

    @Override
    public void showSaveFailure() {
        showError();
    }

    @Override
    public void showSessionExpired() {
        // Parse 会话失效：重新登录后再保存
        if (mLoginTask != null) {
            mLoginTask.unregister();
        }
        // Any earlier callback is unregistered first so that only one is listening. On success the
        // callback unregisters itself and repeats the remote save with the same bean.
        mLoginTask = new LoginCallback(this) {
            @Override
            public void onSuccess() {
                mLoginTask.unregister();
                savePresenter.saveUserInfo(mUser);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                // When the login dialog closes, the re-login prompt is posted to the UI thread.
                runOnUiThread(() -> ReLoginHelper.showReLoginIfNeeded(InputInfoActivity.this));
            }
        };
        mLoginTask.register();
    }

    /**
     * 本地保存在数据库的异步线程回调
     */
    @Override
    public void refreshData() {
        runOnUiThread(() -> {
            hideLoading();
            showToast(R.string.save_success);
            finish();
        });
    }

    @Override
    public void showError() {
        runOnUiThread(() -> {
            hideLoading();
            showToast(R.string.save_fail);
        });
    }

    @Override
    protected void onDestroy() {
        // A login callback that is still registered is released with the page.
        super.onDestroy();
        if (mLoginTask != null) {
            mLoginTask.unregister();
        }
    }
}
