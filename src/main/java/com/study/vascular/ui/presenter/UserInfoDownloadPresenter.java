package com.study.vascular.ui.presenter;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.contract.TextPresenter;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.TaskExecutor;

import java.util.List;

/**
 * Downloads user records from the server, saves their photos and stores them locally.
 */
public class UserInfoDownloadPresenter extends TextPresenter {

    /**
     * Fetches only the newest effective flag-0 record for the study id and health code.
     */
    @Override
    public void submitTextWithType(String studyId, int goal) {
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.UserStudyId.name, studyId)
                .whereEqualTo(UserInfoBeanDao.Properties.Flag.name, 0)
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .whereEqualTo("healthCode", AccountManager.getInstance().getHealthCode())
                .orderByDescending("updatedAt").getFirstInBackground((GetCallback<ParseObject>) (object, e) -> onUserByStudyQueried(goal, studyId, object, e));
    }

    private void onUserByStudyQueried(int goal, String studyId, ParseObject parseObject, ParseException e) {
        if (parseObject != null) {
            //有数据
            TaskExecutor.instance.execute(() -> saveUserAndPhoto(parseObject, goal));
        } else {
            if (ParseException.OBJECT_NOT_FOUND == e.getCode()) {
                notifyDownloadError("parse OBJECT_NOT_FOUND 查询无数据", studyId);
                LogUtils.i(TAG, "parse 查询无数据");
            } else if (ParseException.INVALID_SESSION_TOKEN == e.getCode()) {
                LogUtils.e(TAG, "parse INVALID_SESSION_TOKEN " + e.getCode());
                notifySessionInvalid();
            } else {
                //其他
                notifyDownloadError("parse 查询无数据" + e.getMessage(), studyId);
                LogUtils.e(TAG, "parse 其他类型错误" + e.getCode());
            }
        }
    }

    private void saveUserAndPhoto(ParseObject parseObject, int goal) {
        downloadUserPhoto(parseObject, goal);
    }

    /**
     * Fetches all effective flag-1 records, oldest first, and stores each one with goal 102.
     */
    @Override
    public void submitText(String studyId) {
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.UserStudyId.name, studyId)
                .whereEqualTo(UserInfoBeanDao.Properties.Flag.name, 1)
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .whereEqualTo("healthCode", AccountManager.getInstance().getHealthCode())
                .orderByAscending("updatedAt")
                .findInBackground((FindCallback<ParseObject>) (list, e) -> onValidUsersQueried(studyId, list, e));
    }

    private void onValidUsersQueried(String studyId, List<ParseObject> list, ParseException e) {
        if (list != null) {
            if (list.size() == 0) {
                notifyDownloadError("parse 查询无数据", studyId);
            } else {
                TaskExecutor.instance.execute(() -> saveValidUsers(list));
            }
        } else {
            // Any error other than OBJECT_NOT_FOUND is reported to the view as an invalid session.
            if (ParseException.OBJECT_NOT_FOUND == e.getCode()) {
                LogUtils.i(TAG, "parse 查询无数据");
                notifyDownloadError("parse 查询无数据", studyId);
            } else {
                LogUtils.e(TAG, "parse onSessionInValid " + e.getCode());
                notifySessionInvalid();
            }
        }
    }

    private void saveValidUsers(List<ParseObject> list) {
        saveUsers(list);
    }

    /**
     * Only goal 101 also keeps the server object in ConsentManager. The photo, if any, is
     * downloaded before the record is stored.
     */
    public void downloadUserPhoto(ParseObject userPhotoBean, int goal) {
        if (goal == 101) {
            ConsentManager.getInstance().saveUserObject(userPhotoBean);
        }
        UserInfoBean userInfoBean = ConsentManager.getInstance().toUserInfoBean(userPhotoBean);
        ParseFile photo = userPhotoBean.getParseFile("photo");
        if (photo != null) {
            photo.getDataInBackground((GetDataCallback) (data, e) -> onPhotoDownloaded(userInfoBean, goal, data, e));
        } else {
            saveUserInfo(userInfoBean, goal);
            LogUtils.i(TAG, " downLoadFile imageFile2 == null ");
        }
    }

    /**
     * The record is stored even if the photo is missing or could not be saved.
     */
    private void onPhotoDownloaded(UserInfoBean userInfoBean, int goal, byte[] data, ParseException e) {
        if (data != null) {
            if (BitmapLoader.getInstance().saveBytesToFile(data, userInfoBean.getUserPhoto())) {
                LogUtils.i(TAG, " downloadImage 本地保存成功 ");
                LogUtils.i(TAG, " downPhoto data length " + data.length);
            } else {
                LogUtils.i(TAG, " downloadImage 本地保存失败 ");
            }
        } else {
            LogUtils.i(TAG, "没有数据");
        }
        saveUserInfo(userInfoBean, goal);
    }

    private void saveUserInfo(UserInfoBean userInfoBean, int goal) {
        UserInfoManager.getInstance().save(userInfoBean);
        if (goal == 101) {
            ConsentManager.getInstance().setCurrentUser(userInfoBean);
            SpUtils.put("QUERY_ACCOUNT", true);
        }
        String accountId = userInfoBean.getAccountId();
        // Resets the flag under the account id key that DetectQueryPresenter sets to true after
        // saving results.
        SpUtils.put(accountId, false);
        // Called once per stored record, so a multi-record download notifies the view several
        // times.
        notifyUserQueried(goal, accountId);
    }

    private void saveUsers(List<ParseObject> results) {
        // Downloads start in list order. Records with a photo are stored only after their download
        // finishes, so they may finish out of order.
        for (ParseObject parseObject : results) {
            downloadUserPhoto(parseObject, 102);
        }
    }

    //============================================下面通知消息=================================================*/

    /**
     * 成功获取用户信息
     */
    private void notifyUserQueried(int goal, String info) {
        if (view != null) {
            view.onQueried(goal, info);
        }
    }

    /**
     * 查询到错误
     */
    private void notifyDownloadError(String error, String info) {
        if (view != null) {
            // Download errors always reach the view with code 0.
            view.onQueryResult(0, error, info);
        }
    }

    private void notifySessionInvalid() {
        if (view != null) {
            view.onSessionInvalid();
        }
    }
}
