package com.study.vascular.persistence.manager;

import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.ToastUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.callback.QueryCallback;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the users of the current study: the study user (flag 0) and the family members the user
 * follows (flag 1). Only effective (1) rows are read; a deleted member is kept with effective 2.
 */
public class UserInfoManager {
    private static final String TAG = "UserInfoManager";

    public static UserInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }

    private UserInfoBeanDao getDao() {
        return DatabaseManager.getInstance().getDaoSession().getUserInfoBeanDao();
    }

    /**
     * A row of the same account id is replaced. On low memory nothing is written and only an
     * error toast is shown.
     */
    public void save(UserInfoBean bean) {
        LogUtils.d(TAG, " save bean " + bean);
        if (MemoryUtils.isMemoryEnough()) {
            getDao().insertOrReplace(bean);
        } else {
            ToastUtils.show(Utils.getApp().getString(R.string.memory_not_enough));
        }
    }

    /**
     * 异步保存
     */
    public void save(UserInfoBean bean, ResultCallback callback) {
        AsyncDataSaver.getInstance().saveAsync(bean, callback);
    }

    /**
     * The study user, or null when none is stored.
     */
    public UserInfoBean getUserInfo() {
        List<UserInfoBean> list = queryUsers(0);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The user whose account the measurements are made for now, or null.
     */
    public UserInfoBean getCurrentUser() {
        String accountId = ConsentManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        return getDao().queryBuilder().where(UserInfoBeanDao.Properties.AccountId.eq(accountId)).build().unique();
    }

    /**
     * The study user first, then the family members.
     */
    public List<UserInfoBean> getUsers() {
        return queryUsers(-1);
    }

    /**
     * Loads the family members in the background; the callback runs on the main thread.
     */
    public void queryAll(QueryCallback<List<UserInfoBean>> callback) {
        String userStudyId = ConsentManager.getInstance().getUserStudyId();
        AsyncSession session = DatabaseManager.getInstance().getDaoSession().startAsyncSession();
        session.setListenerMainThread(operation -> {
            if (operation.isCompletedSucessfully()) {
                callback.onFriendsLoaded((List<UserInfoBean>) operation.getResult());
            } else {
                callback.onError(operation.getThrowable());
            }
        });
        session.queryList(buildQuery(userStudyId, 1).build());
    }

    /**
     * flag -1 gives both kinds of user, ordered by flag. No study id gives an empty list.
     */
    private List<UserInfoBean> queryUsers(int flag) {
        String userStudyId = ConsentManager.getInstance().getUserStudyId();
        if (TextUtils.isEmpty(userStudyId)) {
            return new ArrayList<>(0);
        }
        return buildQuery(userStudyId, flag).list();
    }

    private QueryBuilder<UserInfoBean> buildQuery(String userStudyId, int flag) {
        QueryBuilder<UserInfoBean> qb = getDao().queryBuilder();
        qb.where(UserInfoBeanDao.Properties.UserStudyId.eq(userStudyId))
                .where(UserInfoBeanDao.Properties.Effective.eq(1));
        if (flag >= 0) {
            qb.where(UserInfoBeanDao.Properties.Flag.eq(flag));
        }
        return qb.orderAsc(UserInfoBeanDao.Properties.Flag);
    }
}
