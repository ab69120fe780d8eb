/*
 * Keeps the study-user id, the measured user and the agreed consent versions in one process-wide
 * instance. The id and the versions sit in a private preferences file, so they outlive the
 * process; the measured user and the pending consents live only in memory. In the consent flow,
 * saveConsents holds the versions being agreed and commit records them. isValid compares local
 * versions with the recorded ones, while sync and saveUserObject move versions to and from the
 * server user record. fillObject and toUserInfoBean convert between UserInfoBean and Parse records
 * of the USER_INFO_BEAN class.
 */
package com.study.vascular.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.parse.GetCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.callback.SimpleView;
import com.study.vascular.utils.ConsentJson;
import com.study.vascular.utils.ImageFiles;

import java.util.List;

/**
 * 当前用户与知情同意：研究用户 id、当前测量的账号（本人或家人）、已记录的协议版本，
 * 以及 USER_INFO_BEAN 记录与 UserInfoBean 之间的转换。
 * 研究用户 id、华为账号 unionId 与协议版本存于 SpUtils 的 "vascular" 文件，退出登录清空该文件时一并清除。
 */
public class ConsentManager {

    private static final String TAG = "ConsentManager";

    /**
     * Preference keys; the two version keys are also used as column names on the server user
     * record, because sync and saveUserObject reuse them.
     */
    private static final String KEY_USER_STUDY_ID = "user_study_id";
    private static final String KEY_UNION_ID = "union_id";
    // 用户记录上已记录的用户协议、隐私声明版本
    private static final String KEY_AGREEMENT = "AGREEMENT";
    private static final String KEY_STATEMENT = "STATEMENT";

    /**
     * Cached copy of the stored id; reads fall back to the preferences while it is null or empty.
     */
    private String userStudyId;
    /**
     * Held only in memory, so after reset or in a new process measuring falls back to the account
     * owner.
     */
    private UserInfoBean currentUser;
    /**
     * Versions awaiting commit; while null, commit uses the bundled local consents instead.
     */
    private List<InformedConsent> consents;

    private ConsentManager() {
    }

    private static final class SingletonHolder {
        private static final ConsentManager instance = new ConsentManager();
    }

    public static ConsentManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Opens the same private file on every call, so all reads and writes here share one store.
     */
    private SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences("vascular", Context.MODE_PRIVATE);
    }

    /**
     * Drops what is held in memory; the study id is read again from the preferences.
     */
    public void reset() {
        // Only memory is cleared; the preferences keep the stored id until the file itself is
        // cleared.
        userStudyId = null;
        currentUser = null;
        consents = null;
    }

    public String getUserStudyId() {
        // An empty cached id also triggers a re-read, so a stored non-empty id wins over an
        // in-memory empty one.
        if (TextUtils.isEmpty(userStudyId)) {
            userStudyId = getPrefs().getString(KEY_USER_STUDY_ID, null);
        }
        return userStudyId;
    }

    public void setUserStudyId(String userStudyId) {
        this.userStudyId = userStudyId;
        // apply writes asynchronously, but the field set above already serves reads at once;
        // passing null removes the key.
        getPrefs().edit().putString(KEY_USER_STUDY_ID, userStudyId).apply();
    }

    /**
     * 当前测量的用户：setCurrentUser 设定的用户，未设定时为本人
     */
    public UserInfoBean getUserInfo() {
        return currentUser != null ? currentUser : UserInfoManager.getInstance().getUserInfo();
    }

    public void setCurrentUser(UserInfoBean user) {
        this.currentUser = user;
    }

    public String getAccountId() {
        UserInfoBean user = getUserInfo();
        // Null when there is neither a chosen member nor an account owner.
        return user == null ? null : user.getAccountId();
    }

    public void setUnionId(String unionId) {
        getPrefs().edit().putString(KEY_UNION_ID, unionId).apply();
    }

    /**
     * 反馈记录的分组 id：华为账号的 unionId
     */
    public String getGroupId() {
        // Returns an empty string, not null, when no unionId was stored.
        return getPrefs().getString(KEY_UNION_ID, "");
    }

    /**
     * 待同意的协议（用户协议、隐私声明），同意后由 commit 记录其版本
     */
    public void saveConsents(List<InformedConsent> consents) {
        this.consents = consents;
    }

    /**
     * 记录已同意的协议版本：saveConsents 保存的协议，没有时为本地已同意的协议
     */
    public void commit() {
        // Pending consents take priority; an empty or single-item list records nothing, because
        // both versions are needed.
        List<InformedConsent> agreed = consents != null ? consents : ConsentJson.loadLocalConsents();
        if (agreed == null || agreed.size() < 2) {
            return;
        }
        // Index 0 is the user agreement and index 1 the privacy statement; isValid reads the same
        // order.
        getPrefs().edit().putInt(KEY_AGREEMENT, agreed.get(0).getVersion())
                .putInt(KEY_STATEMENT, agreed.get(1).getVersion()).apply();
    }

    /**
     * True when the local consents are newer than the versions recorded for the user, so they are
     * shown again and synced to the user's record.
     */
    public boolean isValid(List<InformedConsent> localConsents) {
        if (localConsents == null || localConsents.size() < 2) {
            return false;
        }
        SharedPreferences prefs = getPrefs();
        // Unrecorded versions default to 0, so local versions 1 and 1 on a fresh install return
        // true, while recorded 2 and 3 against local 2 and 3 return false.
        return localConsents.get(0).getVersion() > prefs.getInt(KEY_AGREEMENT, 0)
                || localConsents.get(1).getVersion() > prefs.getInt(KEY_STATEMENT, 0);
    }

    /**
     * 将已同意的协议版本写入用户记录（随后由调用方保存）
     */
    public void sync(ParseObject userObject) {
        SharedPreferences prefs = getPrefs();
        // Writes 0 for any version never recorded locally.
        userObject.put(KEY_AGREEMENT, prefs.getInt(KEY_AGREEMENT, 0));
        userObject.put(KEY_STATEMENT, prefs.getInt(KEY_STATEMENT, 0));
    }

    /**
     * 本人的服务端记录：其上记录的协议版本高于已记录的版本时记下；没有版本的记录不降低本机已同意的版本
     */
    public void saveUserObject(ParseObject userObject) {
        SharedPreferences prefs = getPrefs();
        // Parse getInt gives 0 for a missing column, so max keeps the local value: server 4 with
        // local 2 stores 4, and a missing server value with local 2 keeps 2.
        prefs.edit().putInt(KEY_AGREEMENT, Math.max(userObject.getInt(KEY_AGREEMENT), prefs.getInt(KEY_AGREEMENT, 0)))
                .putInt(KEY_STATEMENT, Math.max(userObject.getInt(KEY_STATEMENT), prefs.getInt(KEY_STATEMENT, 0))).apply();
    }

    /**
     * The view gets onStart (loading), then onComplete, upon which it looks up and saves the
     * user's record; without a Parse login the save reports the invalid session.
     */
    public void modifyUser(UserInfoBean user, SimpleView view) {
        view.onStart();
        view.onComplete();
    }

    /**
     * 账号可信：该研究用户在服务端仍有本人的有效记录，是则 onComplete，否则 onStart
     */
    public void checkTrusted(String userStudyId, SimpleView view) {
        // Matches a record of this study user with flag 0, effective 1 and the current session's
        // health code; the first match found is enough.
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.UserStudyId.name, userStudyId)
                .whereEqualTo(UserInfoBeanDao.Properties.Flag.name, 0)
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .whereEqualTo("healthCode", AccountManager.getInstance().getHealthCode())
                .getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
                    // A found record means trusted; no match and a query failure both reach
                    // onStart, with the error code only logged.
                    if (object != null) {
                        view.onComplete();
                    } else {
                        LogUtils.w(TAG, "checkTrusted " + e.getCode());
                        view.onStart();
                    }
                });
    }

    /**
     * 将用户信息写入 USER_INFO_BEAN 记录（不保存），空值不写
     */
    public void fillObject(UserInfoBean user, ParseObject object) {
        // Each key is written only when its value is non-null, so bean fields left null keep the
        // record's existing values.
        put(object, UserInfoBeanDao.Properties.AccountId.name, user.getAccountId());
        put(object, UserInfoBeanDao.Properties.UserStudyId.name, user.getUserStudyId());
        put(object, UserInfoBeanDao.Properties.Flag.name, user.getFlag());
        put(object, UserInfoBeanDao.Properties.Effective.name, user.getEffective());
        put(object, UserInfoBeanDao.Properties.Username.name, user.getUsername());
        put(object, UserInfoBeanDao.Properties.Sex.name, user.getSex());
        put(object, UserInfoBeanDao.Properties.Age.name, user.getAge());
        put(object, UserInfoBeanDao.Properties.Height.name, user.getHeight());
        put(object, UserInfoBeanDao.Properties.Bodyweight.name, user.getBodyweight());
        put(object, UserInfoBeanDao.Properties.PhoneNumber.name, user.getPhoneNumber());
        put(object, UserInfoBeanDao.Properties.Province.name, user.getProvince());
        // Tags the record with the session's health code, which syncUserInfo and checkTrusted
        // filter on; without a session nothing is written.
        put(object, "healthCode", AccountManager.getInstance().getHealthCode());
    }

    private static void put(ParseObject object, String key, Object value) {
        if (value != null) {
            object.put(key, value);
        }
    }

    /**
     * 由 USER_INFO_BEAN 记录生成 UserInfoBean；有头像时头像保存到新的本地图片路径
     */
    public UserInfoBean toUserInfoBean(ParseObject object) {
        // A path is created only when the record has a photo file; otherwise the bean gets a null
        // photo path. Arguments follow the UserInfoBean constructor order, so adding a field means
        // changing both.
        String photoPath = object.getParseFile("photo") == null ? null : ImageFiles.createImagePath();
        return new UserInfoBean(object.getString(UserInfoBeanDao.Properties.AccountId.name),
                object.getString(UserInfoBeanDao.Properties.UserStudyId.name),
                object.getInt(UserInfoBeanDao.Properties.Flag.name),
                object.getInt(UserInfoBeanDao.Properties.Effective.name),
                object.getString(UserInfoBeanDao.Properties.Username.name),
                object.getInt(UserInfoBeanDao.Properties.Sex.name),
                object.getInt(UserInfoBeanDao.Properties.Age.name),
                object.getInt(UserInfoBeanDao.Properties.Height.name),
                object.getInt(UserInfoBeanDao.Properties.Bodyweight.name),
                object.getString(UserInfoBeanDao.Properties.PhoneNumber.name),
                object.getString(UserInfoBeanDao.Properties.Province.name),
                photoPath);
    }
}
