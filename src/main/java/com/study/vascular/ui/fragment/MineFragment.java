/*
 * Fills the account page from the cached user info and routes its menu rows to other screens.
 * loadData() sets the name, formatted phone number, avatar and a profile-row marker from
 * UserInfoManager, and it runs again when an EventBus event with state 5 or 6 arrives. Row taps
 * reach onViewClicked, which mostly starts activities. The update row runs a check guarded by
 * checkingUpdate, which onCheckFinished resets. The family row calls presenter.loadData(), and
 * stopRefresh and stopLoadMore then open FriendActivity or the re-login dialog. initData registers
 * with EventBus and creates the presenter, and onDestroy unregisters.
 */
package com.study.vascular.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.network.AccountManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.AboutActivity;
import com.study.vascular.ui.activity.BindPhoneActivity;
import com.study.vascular.ui.activity.FriendActivity;
import com.study.vascular.ui.activity.HelpActivity;
import com.study.vascular.ui.activity.MessageMineActivity;
import com.study.vascular.ui.activity.PersonalInfoActivity;
import com.study.vascular.ui.activity.QuestionAdviceActivity;
import com.study.vascular.ui.activity.SettingActivity;
import com.study.vascular.ui.activity.VisitResultsActivity;
import com.study.vascular.ui.contract.RefreshableContract;
import com.study.vascular.ui.presenter.AccountCheckPresenter;
import com.study.vascular.utils.ActivityNavigator;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.AppNameHelper;
import com.study.vascular.utils.UpdateChecker;
import com.study.vascular.utils.BitmapLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment implements View.OnClickListener, RefreshableContract.RefreshableView, UpdateChecker.CheckCallback {
    /**
     * Bound by the generated MineFragment_ViewBinding, which also sends the ten click ids below to
     * onViewClicked. ll_personal_profile is both this field and a click target.
     */
    @BindView(R.id.ll_personal_profile)
    TextView mLlProfile;
    @BindView(R.id.mine_tv_pick)
    TextView mTvUserName;
    @BindView(R.id.tv_phone_num)
    TextView mTvPhoneNumber;
    @BindView(R.id.image_head)
    CircleImageView mCivAvatar;

    /**
     * Created in initData. onViewClicked uses it for the family-account row, so a tap there before
     * initData would throw.
     */
    private AccountCheckPresenter presenter;
    /**
     * True from the start of an update check until 200 ms after onCheckFinished, and it blocks a
     * second check in that time.
     */
    private boolean checkingUpdate = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Checked first because EventBus throws when the same subscriber registers twice, which
        // would happen if initData ran again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new AccountCheckPresenter();
        attachPresenter(presenter);
    }

    @Subscribe
    public void onQureySuccess(EventBusBean bean) {
        LogUtils.d(TAG, "onQureySuccess bean " + bean);
        // Only states 6 and 5 reload the page; any other state is logged and ignored.
        if (bean.getState() == 6 || bean.getState() == 5) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Reads the cached user on every call, so a reload shows whatever UserInfoManager holds
        // now. With no user, the views keep their current content.
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        LogUtils.d(TAG, "reFreshView bean " + bean);
        if (bean == null) {
            return;
        }

        // Bounds must be set by hand, because setCompoundDrawablesRelative draws each drawable at
        // its own bounds, which start empty. Each drawable's minimum size is used as its bound.
        Drawable leftDrawable = mActivity.getDrawable(R.drawable.ic_mine_information);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        // A non-empty province puts the grey arrow on the right. A null or empty province, for
        // example "", shows circle_red instead.
        if (bean.getProvince() != null && !bean.getProvince().isEmpty()) {
            Drawable right = mActivity.getDrawable(R.drawable.ic_arrow_right_gray);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            mLlProfile.setCompoundDrawablesRelative(leftDrawable, null, right, null);
        } else {
            Drawable right = mActivity.getDrawable(R.drawable.circle_red);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            mLlProfile.setCompoundDrawablesRelative(leftDrawable, null, right, null);
        }
        mTvUserName.setText(bean.getUsername());
        mTvPhoneNumber.setText(AppNameHelper.formatPhoneNumber(bean.getPhoneNumber()));
        String userPhoto = bean.getUserPhoto();
        // An empty photo string leaves the avatar unchanged. Only a photo that fails to decode
        // falls back to ic_avatar_small.
        if (!TextUtils.isEmpty(userPhoto)) {
            Bitmap bitmap = BitmapLoader.decodeFullBitmap(userPhoto);
            if (bitmap != null) {
                mCivAvatar.setImageBitmap(bitmap);
            } else {
                mCivAvatar.setImageResource(R.drawable.ic_avatar_small);
            }
        }
    }

    @Override
    public void initView(View parent) {

    }

    @Override
    public void initListener(View parent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.ll_personal_profile, R.id.ll_question_advise, R.id.ll_help_question, R.id.ll_friends_family_account,
            R.id.ll_about, R.id.ll_setting, R.id.ll_bind_num, R.id.ll_check_update, R.id.ll_treat_result, R.id.ll_message})
    public void onViewClicked(View view) {
        // Taps that ClickFilter judges repeated are dropped before any navigation.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_personal_profile:
                PersonalInfoActivity.start(mActivity, UserInfoManager.getInstance().getUserInfo(), 1);
                break;
            case R.id.ll_question_advise:
                ActivityNavigator.startActivity(mActivity, QuestionAdviceActivity.class);
                break;
            case R.id.ll_help_question:
                ActivityNavigator.startActivity(mActivity, HelpActivity.class);
                break;
            case R.id.ll_friends_family_account:
                // This row only starts the presenter's load; FriendActivity is opened later from
                // stopRefresh, not here.
                presenter.loadData();
                break;
            case R.id.ll_about:
                ActivityNavigator.startActivity(mActivity, AboutActivity.class);
                break;
            case R.id.ll_setting:
                ActivityNavigator.startActivity(mActivity, SettingActivity.class);
                break;
            case R.id.ll_bind_num:
                ActivityNavigator.startActivity(mActivity, BindPhoneActivity.class);
                break;
            case R.id.ll_check_update:
                LogUtils.i(TAG, " onViewClicked isChecking " + checkingUpdate);
                // The check starts only when checkNetworkAndPrompt returns false and no check is
                // pending. The flag is set before the call, so a tap during the check is ignored.
                if (!NetworkUtils.checkNetworkAndPrompt(mActivity) && !checkingUpdate) {
                    checkingUpdate = true;
                    AccountManager.getInstance().checkUpdate(mActivity, false, this);
                }
                break;
            case R.id.ll_treat_result:
                ActivityNavigator.startActivity(mActivity, VisitResultsActivity.class);
                break;
            case R.id.ll_message:
                ActivityNavigator.startActivity(mActivity, MessageMineActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void resetChecking() {
        checkingUpdate = false;
    }

    @Override
    public void onCheckFinished() {
        // The reset is posted on a view 200 ms later, so it runs on the UI thread, and a tap
        // within that window still finds checkingUpdate true.
        mCivAvatar.postDelayed(() -> resetChecking(), 200);
    }

    /**
     * Implements the refresh callback by opening FriendActivity, which is how the family-account
     * row finishes.
     */
    @Override
    public void stopRefresh() {
        ActivityNavigator.startActivity(mActivity, FriendActivity.class);
    }

    private void clearSession() {
        ReLoginHelper.showReLoginDialog(mActivity);
    }

    /**
     * Implements the load-more callback by showing the re-login dialog. runOnUiThread lets this be
     * called from any thread.
     */
    @Override
    public void stopLoadMore() {
        mActivity.runOnUiThread(() -> clearSession());
    }

    /**
     * Required by View.OnClickListener but empty, because clicks reach onViewClicked through the
     * binding instead.
     */
    @Override
    public void onClick(View v) {

    }
}
