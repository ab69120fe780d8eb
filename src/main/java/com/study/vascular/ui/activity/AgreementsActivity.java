/*
 * Shows links to the user agreement and the privacy statement. The URLs come from consents cached
 * as JSON in preferences. If none are cached and the network is up, InformedConsentPresenter
 * fetches them; showConsentList then caches them and fills the URLs, and showConsentDetail handles
 * a failed fetch. Clicking either link opens CustomWebViewActivity with the matching URL.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.contract.ConsentLoadContract;
import com.study.vascular.ui.presenter.InformedConsentPresenter;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.ConsentJson;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.ToastUtils;

import java.util.List;

/**
 * 用户协议
 */
public class AgreementsActivity extends BaseActivity implements ConsentLoadContract.ConsentLoadView {

    /**
     * Set in initData; initView uses it only when no consents are cached.
     */
    private ConsentLoadContract.ConsentLoadPresenter mPresenter;
    private String mUserAgreementUrl;
    private String mPrivacyUrl;


    @Override
    public void initData(Intent intent) {
        // The presenter is created here, so initData must run before initView, which calls
        // fetchConsents.
        mPresenter = new InformedConsentPresenter();
        attachPresenter(mPresenter);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.user_protocol);
        // This cache is written by showConsentList, and an empty string means no consents have
        // been stored yet.
        String informedConsents = SpUtils.getString("LocalInformedConsents", "");
        if (TextUtils.isEmpty(informedConsents)) {
            LogUtils.i(TAG, " initData 协议丢失");
            if (!NetworkUtils.isNetworkAvailable()) {
                LogUtils.i(TAG, "onCheckSignInProject isSignIn is false " + getString(R.string.base_no_network));
                ToastUtils.show(R.string.base_no_network);
                // Returning here leaves both URLs null, so a later click passes null to
                // CustomWebViewActivity.
                return;
            }
            showLoading();
            mPresenter.fetchConsents();
        } else {
            List<InformedConsent> informedConsentList = ConsentJson.parseConsents(informedConsents);
            // Position matters: the first consent is taken as the user agreement and the second as
            // the privacy statement. A list with fewer than two entries throws
            // IndexOutOfBoundsException.
            mUserAgreementUrl = informedConsentList.get(0).getUrl();
            mPrivacyUrl = informedConsentList.get(1).getUrl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_list;
    }

    @OnClick({R.id.tv_user_agreement, R.id.tv_privacy_statement})
    public void onViewClicked(View view) {
        // 快速点击过滤
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                CustomWebViewActivity.start(this, getString(R.string.statement_1), mUserAgreementUrl, 2);
                break;
            case R.id.tv_privacy_statement:
                CustomWebViewActivity.start(this, getString(R.string.statement_4), mPrivacyUrl, 2);
                break;
        }
    }

    @Override
    public void showConsentDetail(String msg, String type) {
        LogUtils.i(TAG, "onGetInformedConsentsFail errorMsg " + msg + " type " + type);
        hideLoading();
        ToastUtils.show(R.string.net_error_msg);
    }

    @Override
    public void showConsentList(List<InformedConsent> informedConsentList) {
        hideLoading();

        LogUtils.i(TAG, "onGetInformedConsentsSuccess informedConsents " + informedConsentList);
        // The list is cached before the URLs are read, so the next visit skips the network. The
        // same two-entry rule as in initView applies to the lines below.
        SpUtils.put("LocalInformedConsents", new Gson().toJson(informedConsentList));
        mUserAgreementUrl = informedConsentList.get(0).getUrl();
        mPrivacyUrl = informedConsentList.get(1).getUrl();
    }

}
