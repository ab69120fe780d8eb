/*
 * Lists the people the user follows and lets the user add or delete one. onResume loads every
 * stored user into onFriendsLoaded. A long press asks for confirmation, then the presenter's
 * loadUserInfo starts the deletion, and its outcome arrives as onUploadSuccess, onUploadFailed,
 * showError or onNetworkError. A successful deletion marks the user as not effective, syncs and
 * saves that record, removes their detection data and reloads the list. showError registers a
 * LoginCallback that repeats the same deletion once it reports success.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.callback.QueryCallback;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.InputInfoActivity;
import com.study.vascular.ui.activity.PersonalInfoActivity;
import com.study.vascular.ui.adapter.FriendAdapter;
import com.study.vascular.ui.callback.UploadView;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.EffectiveRecordHandler;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendFragment extends BaseFragment implements QueryCallback<List<UserInfoBean>>, UploadView {

    @BindView(R.id.rlv_friends)
    RecyclerView mRlvFriends;
    private FriendAdapter friendAdapter;
    /**
     * Shared with FriendAdapter, so it is cleared and refilled in place rather than replaced.
     */
    List<UserInfoBean> friends;
    private LoginCallback syncTask;
    /**
     * The user picked by the last long press; every deletion callback acts on this user.
     */
    private UserInfoBean selectedUser;
    private EffectiveRecordHandler presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        friends = new ArrayList<>(0);
        presenter = new EffectiveRecordHandler();
        attachPresenter(presenter);
    }

    @Override
    public void initView(View view) {
        // The adapter and its click and long-press listeners are set up on the first call only.
        if (friendAdapter == null) {
            friendAdapter = new FriendAdapter(friends, R.layout.item_friend);
            friendAdapter.setDividerMode(true);
            mRlvFriends.setAdapter(friendAdapter);
            mRlvFriends.setLayoutManager(new LinearLayoutManager(getContext()));

            friendAdapter.setOnItemClickListener(bean -> openPersonalInfo(bean));
            friendAdapter.setOnLongClickListener(position -> showDeleteConfirm(position));
        } else {
            friendAdapter.notifyDataSetChanged();
        }
    }

    private void openPersonalInfo(UserInfoBean bean) {
        PersonalInfoActivity.start(mActivity, bean, 2);
    }

    private void showDeleteConfirm(int position) {
        // position indexes the same list the adapter draws from.
        selectedUser = friends.get(position);
        DialogFactory.showDeleteFriend(mActivity, selectedUser.getUsername(), (View.OnClickListener) v -> onDeleteConfirmed(v));
    }

    private void onDeleteConfirmed(View v) {
        // Returns early when NetworkUtils reports a problem, after it has prompted the user.
        if (NetworkUtils.checkNetworkAndPrompt(mActivity)) {
            return;
        }
        showLoading();
        LogUtils.i(TAG, "toDeleteTip");
        presenter.loadUserInfo(selectedUser);
    }

    @Override
    public void setupViews(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isNetworkConnected()) {
            NetworkUtils.showNetworkDialog(mActivity);
            return;
        }
        // Results come back through onFriendsLoaded or onError.
        UserInfoManager.getInstance().queryAll(this);
    }

    @OnClick(R.id.btn_add)
    public void onClickView(View view) {
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            NetworkUtils.showNetworkDialog(mActivity);
            return;
        }
        // At most 10 followed users: the add screen opens only below that count, and otherwise a
        // toast explains the limit.
        if (friends.size() < 10) {
            InputInfoActivity.start(mActivity, 2);
        } else {
            ToastUtils.show(getString(R.string.concern_add_reach_upper_limit));
        }
    }

    /**
     * 数据查询完毕
     */
    @Override
    public void onFriendsLoaded(List<UserInfoBean> data) {
        LogUtils.d(TAG, "查询结果 data " + data);
        friends.clear();
        friends.addAll(data);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i(TAG, "查询失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncTask != null) {
            syncTask.unregister();
        }
    }

    @Override
    public void onUploadSuccess() {
        hideLoading();
        showToast("删除成功");
        // Deleting the account that is currently selected switches the current user to
        // UserInfoManager.getUserInfo and posts EventBusBean(7).
        if (selectedUser.getAccountId().equals(ConsentManager.getInstance().getAccountId())) {
            ConsentManager.getInstance().setCurrentUser(UserInfoManager.getInstance().getUserInfo());
            EventBus.getDefault().post(new EventBusBean(7));
        }
        // The record is kept but marked with effective value 2, synced and saved locally. The
        // account's day-detect data and detection results are then deleted, and the list is
        // queried again.
        selectedUser.setEffective(2);
        AccountManager.getInstance().syncUserInfo(selectedUser, true);
        UserInfoManager.getInstance().save(selectedUser);
        DayDetectManager.getInstance().deleteByAccountId(selectedUser.getAccountId());
        DetectResultManager.getInstance().deleteByAccountId(selectedUser.getAccountId());
        UserInfoManager.getInstance().queryAll(this);
    }

    @Override
    public void onUploadFailed() {
        hideLoading();
        showToast("删除失败，请重试");
    }

    @Override
    public void showError() {
        if (syncTask != null) {
            syncTask.unregister();
        }
        // Any earlier callback is unregistered first so only one retry is pending. On success it
        // unregisters itself and repeats loadUserInfo for selectedUser.
        syncTask = new LoginCallback(this) {
            @Override
            public void onSuccess() {
                syncTask.unregister();
                LogUtils.i(TAG, "ParseUser 登录成功 mUploadState ");
                presenter.loadUserInfo(selectedUser);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                postDismissLoading();
            }
        };
        syncTask.register();
    }

    @Override
    public void onNetworkError() {
        postDismissLoading();
    }

    private void postDismissLoading() {
        // runOnUiThread lets this be called from any thread before it shows the re-login dialog.
        mActivity.runOnUiThread(() -> dismissLoading());
    }

    private void dismissLoading() {
        ReLoginHelper.showReLoginDialog(mActivity);
    }

}
