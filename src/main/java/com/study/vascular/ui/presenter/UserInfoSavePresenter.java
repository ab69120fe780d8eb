/*
 * Saves user info locally through UserInfoManager and tells the view to refresh on success or to
 * show an error on failure.
 */
package com.study.vascular.ui.presenter;

import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.contract.SimpleContract;

public class UserInfoSavePresenter extends SimpleContract.SimplePresenter {

    public void saveUserInfo(UserInfoBean info) {
        UserInfoManager infoManager = UserInfoManager.getInstance();
        ResultCallback<UserInfoBean> callback = new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // The view is read when the callback runs, so it is checked here rather than
                // before the save; without a view the result is dropped.
                if(view == null){
                    return;
                }
                view.refreshData();
            }

            @Override
            public void onError(Throwable ex) {
                if(view == null){
                    return;
                }
                view.showError();
            }
        };
        infoManager.save(info, callback);
    }
}
