/*
 * Gathers account-level operations behind one process-wide instance. It reads the research
 * platform session from BridgeManager2, checks its expiry, and uses its health code to scope Parse
 * queries on USER_INFO_BEAN. Waveforms are fetched in two steps, a session from HiResearchApi and
 * then a data query. The data is parsed with Gson, stored locally and handed to the callback on
 * the Android main thread. Questionnaire submissions are RxJava subscriptions kept in a
 * CompositeDisposable that reset cancels; device records get the ConsentManager study id before
 * saving.
 */
package com.study.vascular.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.common.utli.DateUtil;
import com.huawei.hiresearch.research.ResearchManager2;
import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.common.http.ErrorMsg;
import com.study.common.http.SimpleCallback;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.persistence.bean.DeviceInfo;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.EcgFilterDataHR;
import com.study.vascular.persistence.bean.EcgFilterDataHRReleaseResp;
import com.study.vascular.persistence.bean.LocalQuestionnaire;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.bean.PpgFilterDataHR;
import com.study.vascular.persistence.bean.PpgFilterDataHRReleaseResp;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.bean.UserSessionBean;
import com.study.vascular.persistence.callback.BooleanCallback;
import com.study.vascular.persistence.callback.DataCallback;
import com.study.vascular.persistence.manager.AsyncDataSaver;
import com.study.vascular.persistence.manager.DeviceInfoManager;
import com.study.vascular.persistence.manager.EcgManager;
import com.study.vascular.persistence.manager.PpgManager;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.UpdateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 账号：研究平台会话与其有效性，账号名下的用户、设备、问卷数据的同步
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    /**
     * Not final because reset swaps in a fresh container; a disposed CompositeDisposable
     * immediately disposes anything added later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private AccountManager() {
    }

    private static final class SingletonHolder {
        private static final AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return SingletonHolder.instance;
    }

    public interface SubmitCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * 研究平台登录得到的会话，未登录时为 null
     */
    public UserSessionInfo getUserSessionInfo() {
        // Read fresh on each call, so session changes show up at once; nothing is cached here.
        return BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider().getUserSessionInfo();
    }

    public String getHealthCode() {
        UserSessionInfo session = getUserSessionInfo();
        return session == null ? null : session.getHealthCode();
    }

    /**
     * 账号有效性：研究平台会话存在且未过期。失效且 showDialog 时在 context 所在页面提示重新登录
     */
    public void checkValidity(Context context, boolean showDialog, BooleanCallback callback) {
        UserSessionInfo session = getUserSessionInfo();
        // An expiry equal to the current time counts as invalid, the same rule UserSessionManager
        // applies.
        boolean valid = session != null && session.getExpireAt() > System.currentTimeMillis();
        LogUtils.i(TAG, "checkValidity " + valid);
        // The prompt needs an Activity, so with a non-Activity context or showDialog false the
        // result is only reported.
        if (!valid && showDialog && context instanceof Activity) {
            ReLoginHelper.showReLoginIfNeeded((Activity) context);
        }
        // The callback runs synchronously on the calling thread, after any prompt has been shown.
        if (callback != null) {
            callback.onComplete(valid);
        }
    }

    /**
     * Cancels the requests still running for the account that is logging out.
     */
    public void reset() {
        // Disposing cancels pending subscriptions; a new container is needed because the old one
        // would dispose later additions at once.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    /**
     * 记录当前研究用户连接过的设备；async 时在数据库异步会话中保存
     */
    public void saveDeviceInfo(DeviceInfo deviceInfo, boolean async) {
        // The id is set before either branch so async saves carry it too; it is null when no study
        // id is stored.
        deviceInfo.setUserStudyId(ConsentManager.getInstance().getUserStudyId());
        if (async) {
            AsyncDataSaver.getInstance().saveAsync(deviceInfo, null);
        } else {
            DeviceInfoManager.getInstance().save(deviceInfo);
        }
    }

    /**
     * 将用户信息写入服务端该账号的有效记录并保存；all 为 false 时只更新最新的一条
     */
    public void syncUserInfo(UserInfoBean user, boolean all) {
        // Filters by account, session health code and effective flag, newest update first, so
        // index 0 is the latest record.
        ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.AccountId.name, user.getAccountId())
                .whereEqualTo("healthCode", getHealthCode())
                .whereEqualTo(UserInfoBeanDao.Properties.Effective.name, 1)
                .orderByDescending("updatedAt")
                .findInBackground((FindCallback<ParseObject>) (list, e) -> {
                    // On a query failure nothing is saved and only the error code is logged;
                    // callers get no result.
                    if (e != null) {
                        LogUtils.e(TAG, "syncUserInfo query " + e.getCode());
                        return;
                    }
                    // subList with min(1, size) yields the newest record, or nothing for an empty
                    // list, without an out-of-range index.
                    for (ParseObject object : all ? list : list.subList(0, Math.min(1, list.size()))) {
                        ConsentManager.getInstance().fillObject(user, object);
                        // Each record saves on its own; a failed save is logged and not retried.
                        object.saveInBackground(error -> LogUtils.i(TAG, "syncUserInfo saved " + (error == null)));
                    }
                });
    }

    /**
     * 检查更新：打开应用市场中本应用的页面；silent 时不打开
     */
    public void checkUpdate(Activity activity, boolean silent, UpdateChecker.CheckCallback callback) {
        // The URI is built from the calling app's package name; silent skips the store entirely.
        if (!silent) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e(TAG, "no app store " + e.getMessage());
            }
        }
        // Runs whether or not the store opened, and does not wait for the user to come back.
        if (callback != null) {
            callback.onCheckFinished();
        }
    }

    /**
     * 本地没有的波形从研究平台查询 RemoteSaver 上传的 ECG/PPG 记录并存到本地，供波形页读取；回调在主线程
     */
    public void fetchEcg(long time, DataCallback callback) {
        queryResearchData("ECG", time, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String content) {
                List<EcgBean> list = new ArrayList<>();
                // Each server item becomes an EcgBean; the whole batch is saved in one call before
                // the callback is scheduled.
                for (EcgFilterDataHR ecg : GsonUtils.getGson().fromJson(content, EcgFilterDataHRReleaseResp.class).getEcgFilterDataHRs()) {
                    list.add(EcgBean.createEcgBean(ecg));
                }
                EcgManager.getInstance().saveAll(list);
                // Posting to the main thread lets the callback touch views, whatever thread the
                // network reply arrived on.
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onEcgLoaded(list));
            }

            @Override
            public void onError(ErrorMsg error) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onEcgError(error));
            }
        });
    }

    /**
     * Same path as fetchEcg but for PPG, except each bean is saved asynchronously one by one, so
     * the callback can fire before those saves finish.
     */
    public void fetchPpg(long time, DataCallback callback) {
        queryResearchData("PPG", time, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String content) {
                List<PpgBean> list = new ArrayList<>();
                for (PpgFilterDataHR ppg : GsonUtils.getGson().fromJson(content, PpgFilterDataHRReleaseResp.class).getPpgFilterDataHRs()) {
                    PpgBean bean = PpgBean.createPpgBean(ppg);
                    PpgManager.getInstance().saveAsync(bean, null);
                    list.add(bean);
                }
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onPpgLoaded(list));
            }

            @Override
            public void onError(ErrorMsg error) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onPpgError(error));
            }
        });
    }

    /**
     * 先取 HiResearch 会话，再用它查询该记录时间的 dataType 记录
     */
    private void queryResearchData(String dataType, long time, SimpleCallback<String> callback) {
        // Fetches the session first, then runs the query with its token; a session failure goes
        // straight to callback.onError without any data request.
        HiResearchApi.getInstance().fetchUserSession(new SimpleCallback<UserSessionBean>() {
            @Override
            public void onSuccess(UserSessionBean session) {
                Map<String, Object> params = new HashMap<>();
                params.put("dataType", dataType);
                params.put("recordtime", time);
                HiResearchApi.getInstance().fetchResearchData("/hiresearch/data/query", session.getSessionToken(), params, callback);
            }

            @Override
            public void onError(ErrorMsg error) {
                callback.onError(error);
            }
        });
    }

    /**
     * 提交问卷答案；成功后 questionnaire 的 quesN 为第 N 题的答案，writeQuesTime 为提交日期
     */
    public void submitQuestionnaire(LocalQuestionnaire questionnaire, List<QuestionResult> results,
                                    List<StrategiedQuestionInfo> questions, SubmitCallback callback) {
        // The subscription sits in disposables so reset cancels a submission still in flight. No
        // scheduler is set here, so the callbacks run on whatever thread the provider emits on.
        disposables.add(ResearchManager2.getInstance(AppConfig.appKey).getQuestionnaireProvider()
                .putQuestionnaireStandardResults(results)
                .subscribe(resp -> {
                    // A response marked unsuccessful leaves the questionnaire untouched and passes
                    // its message on.
                    if (resp.getSuccess()) {
                        questionnaire.setQues1(answerOf(questions, results, 1));
                        questionnaire.setQues2(answerOf(questions, results, 2));
                        questionnaire.setQues3(answerOf(questions, results, 3));
                        // Only questions 1, 2, 3 and 6 are copied; other answers remain only in
                        // the submitted results.
                        questionnaire.setQues6(answerOf(questions, results, 6));
                        questionnaire.setWriteQuesTime(DateUtil.getCurrentDate());
                        callback.onSuccess();
                    } else {
                        callback.onFailure(resp.getMessage());
                    }
                }, throwable -> callback.onFailure(throwable.getMessage())));
    }

    /**
     * The answer of question number (1-based, in questionnaire order), read from the submitted
     * results: a written answer as is, one choice as its value, several choices as "[A,B,C]"; a
     * choice the question does not list (the typed "other") as "value：key". "" when not answered.
     */
    private static String answerOf(List<StrategiedQuestionInfo> questions, List<QuestionResult> results, int number) {
        for (StrategiedQuestionInfo question : questions) {
            for (QuestionResult result : results) {
                AnswerInfo answer = result.getAnswer();
                // Matches the question by position and by id, skipping results without an answer;
                // number 3 matches originalIndex 2.
                if (question.getOriginalIndex() != number - 1 || !question.getQuestionId().equals(result.getQuestionId())
                        || answer == null) {
                    continue;
                }
                List<ChoiceInfo> choices = answer.getChoices();
                // No choices means a text answer; null text becomes an empty string.
                if (choices == null || choices.isEmpty()) {
                    return answer.getContent() == null ? "" : answer.getContent();
                }
                List<String> values = new ArrayList<>(choices.size());
                for (ChoiceInfo choice : choices) {
                    // Example: a listed choice with value A plus an unlisted one with value B and
                    // key tea give [A,B：tea].
                    values.add(isListed(question, choice) ? choice.getValue() : choice.getValue() + "：" + choice.getKey());
                }
                // A single choice is returned bare, without brackets.
                return choices.size() == 1 ? values.get(0) : "[" + TextUtils.join(",", values) + "]";
            }
        }
        // Reached when no question sits at that position or none of its results carries an answer.
        return "";
    }

    /**
     * Whether the question lists the choice; the typed "other" has its text as key and is not listed.
     */
    public static boolean isListed(StrategiedQuestionInfo question, ChoiceInfo choice) {
        // Compares keys only; a key the question does not list, such as typed text, falls through
        // to false.
        for (ChoiceInfo listed : question.getChoices()) {
            if (listed.getKey().equals(choice.getKey())) {
                return true;
            }
        }
        return false;
    }
}
