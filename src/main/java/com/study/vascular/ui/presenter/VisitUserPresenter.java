package com.study.vascular.ui.presenter;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.ui.contract.ProfilePresenter;
import com.study.vascular.utils.SpUtils;

public class VisitUserPresenter extends ProfilePresenter {

    /**
     * Matches on the health code alone and takes the newest effective flag-0 record.
     */
    public void queryVisitUser(String healthCode) {
        //直接查询parse
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.Flag.name, 0)
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .whereEqualTo("healthCode", healthCode)
                .orderByDescending("updatedAt")
                .getFirstInBackground((GetCallback<ParseObject>) (parseObject, e) -> onVisitUserQueried(parseObject, e));
    }

    private void onVisitUserQueried(ParseObject parseObject, ParseException e) {
        if (parseObject != null) {
            //有数据
            LogUtils.i(TAG, "parse 查询成功： ");
            LogUtils.d(TAG, "parse 查询成功： object " + parseObject);
            // On a match, the record's study id becomes the current one and "join_study" is set
            // before the view is told.
            String userStudyId = parseObject.getString(UserInfoBeanDao.Properties.UserStudyId.name);
            ConsentManager.getInstance().setUserStudyId(userStudyId);
            LogUtils.d(TAG, "downValidUser userStudyId " + userStudyId);
            SpUtils.put("join_study", true);
            notifyJoinSuccess();
        } else {
            //无数据 获取用户错误
            if (ParseException.OBJECT_NOT_FOUND == e.getCode()) {
                LogUtils.i(TAG, "OBJECT_NOT_FOUND");
                notifyQueryError(e);
            } else if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                LogUtils.e(TAG, "INVALID_SESSION_TOKEN  getCode " + e.getCode());
                notifySessionInvalid();
            } else if (ParseException.CONNECTION_FAILED == e.getCode()) {
                LogUtils.e(TAG, "CONNECTION_FAILED getCode " + e.getCode());
                notifyQueryError(e);
            } else {
                LogUtils.e(TAG, "parse queryVisit其他类型错误码 " + e.getCode());
                notifyQueryError(e);
            }
        }
    }

    private void notifyJoinSuccess() {
        if (view != null) {
            view.onLoginSuccess();
        }
    }

    private void notifyQueryError(ParseException parseException) {
        if (view != null) {
            view.onLoginFailed(parseException);
        }
    }

    private void notifySessionInvalid() {
        if (view != null) {
            view.showError();
        }
    }

}
