/*
 * Presenter base bound to UploadView whose one method loads user info from a given UserInfoBean.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.callback.UploadView;

public abstract class UserInfoPresenter extends BasePresenter<UploadView> {

    public abstract void loadUserInfo(UserInfoBean bean);
}
