/*
 * Gives one shared client for the research service: the SessionApi proxy is built once in the
 * private constructor through ServiceFactory. fetchUserSession runs through the inherited execute,
 * whose observers are wrapped by TokenErrorCallback, while fetchResearchData subscribes its own
 * observer and hands back the raw response body as a string.
 */
package com.study.vascular.network;

import android.util.Log;

import com.study.common.http.BaseResponseBean;
import com.study.common.http.RequestExecutor;
import com.study.common.http.ResponseCallback;
import com.study.common.http.RetryWithDelay;
import com.study.common.http.SchedulerTransformers;
import com.study.common.http.ServiceFactory;
import com.study.common.http.SimpleCallback;
import com.study.common.log.LogUtils;
import com.study.vascular.persistence.bean.UserSessionBean;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * HiResearch 接口数据请求封装
 */
public class HiResearchApi extends RequestExecutor {

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile HiResearchApi sInstance;

    private SessionApi api;

    /**
     * Hook used by the inherited request execution; each callback passed to execute is wrapped in
     * TokenErrorCallback.
     */
    @Override
    protected Observer createObserver(ResponseCallback callback) {
        return new TokenErrorCallback(callback);
    }

    private HiResearchApi() {
        api = ServiceFactory.getInstance().createService(SessionApi.class);
    }

    public static HiResearchApi getInstance() {
        if (null == sInstance) {
            synchronized (HiResearchApi.class) {
                if (null == sInstance) {
                    sInstance = new HiResearchApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询数据
     */
    public void fetchResearchData(String token, String appId, Map<String, Object> params, final SimpleCallback<String> callback) {
        // The body is read with string() inside the stream, so the request and the read both run
        // on the schedulers set by ioToIo and a read failure takes the same error path; failures
        // are resubscribed through RetryWithDelay(2, 2000) before onError is reached.
        api.getByUrl(token, appId, params).compose(SchedulerTransformers.<ResponseBody>ioToIo())
                .map((ResponseBody responseBody) -> responseBody.string())
                .retryWhen(new RetryWithDelay(2, 2000))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String t) {
                        deliverResult(t);
                    }

                    private void deliverResult(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only once the retry handler gives up; the failure is reported as
                        // a BaseResponseBean with code 1 and the exception message.
                        LogUtils.w(HiResearchApi.class.getSimpleName(), "从hiresearch查询数据失败，" + Log.getStackTraceString(e));
                        BaseResponseBean errorResponse = new BaseResponseBean(1, e.getMessage());
                        callback.onError(errorResponse);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void fetchUserSession(final SimpleCallback<UserSessionBean> callback) {
        execute(api.fetchUserSession(1), callback);
    }

}
