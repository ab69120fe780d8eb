/*
 * Shows the outcome of one measurement by putting the DetectResult from the intent into a
 * DetectResultFragment in the container. The toolbar share icon opens ShareReportActivity, and a
 * hint icon leads to BindPhoneActivity when the current user has no phone number. For results of
 * type 3, a one-time phone-input popup may appear, gated by two preference flags. An EventBus
 * event with state 14 re-runs that check.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.fragment.DetectResultFragment;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.PopupFactory;
import com.study.vascular.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检查结果
 */
public class DetectResultActivity extends BaseActivity {

    private DetectResult result;

    private DetectResultFragment resultFragment;

    private PopupWindow popupWindow;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.v_share)
    ViewStub vShare;
    @BindView(R.id.iv_disclaimer)
    ImageView mIvInputPhone;


    /**
     * 分享
     */
    private void share() {
        ShareReportActivity.start(this, result);
    }

    public static void start(Context context, DetectResult result, int from) {
        Intent intent = new Intent(context, DetectResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Uses the same extras as start, but from is fixed at 3 and request code 180 is used, so the
     * caller gets an activity result when this page ends.
     */
    public static void startForResult(Activity activity, DetectResult result) {
        Intent intent = new Intent(activity, DetectResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("from", 3);
        activity.startActivityForResult(intent, 180);
    }

    @Override
    public void initData(Intent intent) {
        if (null == intent) return;
        result = intent.getParcelableExtra("result");
        int from = intent.getIntExtra("from", 0);

        // A missing result is only logged. The fragment is still created with null, and a later
        // share tap shows share_fail.
        if (null == result)
            LogUtils.w(TAG, "数据异常");

        resultFragment = DetectResultFragment.newInstance(result, from);
    }

    @Override
    public void initView() {
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolbarTitle(R.string.title_detect_result);
        showPhoneHint();
        showGuide();
        setRightIcon(R.drawable.ic_toolbar_share);
        getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment).commit();
    }

    private void showPhoneHint() {
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getCurrentUser();
        if (userInfoBean == null) {
            return;
        }
        // The icon stays hidden when there is no current user or the user already has a phone
        // number.
        if (!TextUtils.isEmpty(userInfoBean.getPhoneNumber())) {
            return;
        }
        mIvInputPhone.setVisibility(View.VISIBLE);
        mIvInputPhone.setImageResource(R.drawable.ic_phone);
    }

    private void showGuide() {
        boolean hasGuide = SpUtils.getBoolean("first_detect_result_tip", false);
        LogUtils.i(TAG, "showInputWindow hasGuide " + hasGuide);
        // Each guard must pass in turn: the guide flag is true, a result exists with type 3, no
        // phone prompt has been recorded, and no popup is held.
        if (!hasGuide) {
            return;
        }
        if (result == null) {
            return;
        }
        if (result.getType() != 3) {
            return;
        }
        boolean hasInput = SpUtils.getBoolean("has_input_phone", false);
        LogUtils.i(TAG, "showInputWindow input " + hasInput);
        if (hasInput) {
            return;
        }
        if (popupWindow == null) {
            // The flag is written before the popup appears, so the prompt is offered at most once
            // while the preferences persist. This holds even if the page is left before the 100 ms
            // delay ends.
            SpUtils.putBoolean("has_input_phone", true);
            mIvInputPhone.postDelayed(() -> showInputPopup(), 100);
        }
    }

    private void showInputPopup() {
        popupWindow = PopupFactory.showInputPhoneWindow(context, mIvInputPhone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasShowGuide(EventBusBean eventBean) {
        // Only state 14 re-runs showGuide. Such an event re-checks the flags, so the popup can
        // still appear after this page has opened.
        if (eventBean.getState() == 14) {
            showGuide();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_right).setOnClickListener(this::onShareClick);
        findViewById(R.id.iv_disclaimer).setOnClickListener(this::onDisclaimerClick);
    }

    private void onShareClick(View v) {
        if (null != result) {
            showLoading();
            share();
        } else {
            showToast(R.string.share_fail);
        }
    }



    private void onDisclaimerClick(View v) {
        // The popup is closed before leaving for the phone-binding page.
        dismissPopup();
        ActivityNavigator.startActivity(this, BindPhoneActivity.class);

    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field makes a second call do nothing.
            popupWindow = null;
        }
    }

    @Override
    public void onBackClicked() {
        // Skips goBack when the page is already finishing.
        if (!context.isFinishing()) {
            super.goBack(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share;
    }

    /**
     * The loading shown while the share page opens is not cancelable, so it is closed once this
     * page is covered, or it would still block it on coming back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and the subscriber removed, pairing with the registration in
        // initView.
        dismissPopup();
        EventBus.getDefault().unregister(this);
    }
}
