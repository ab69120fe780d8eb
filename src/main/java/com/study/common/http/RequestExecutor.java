/*
 * Wires a response-body observable into the network pipeline. The body is read to a string, the
 * work runs on the io scheduler with results on the main thread, failures are retried, and a
 * subclass-chosen observer receives the outcome.
 */
package com.study.common.http;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.ResponseBody;

public abstract class RequestExecutor {

    protected void execute(Observable<ResponseBody> source, ResponseCallback callback) {
        execute(source, callback, true);
    }

    protected void execute(Observable<ResponseBody> source, ResponseCallback callback, boolean needRetry) {
        // A fresh RetryWithDelay per call keeps each request's retry count separate; with
        // needRetry false the first error passes straight through.
        source.map(new io.reactivex.functions.Function<ResponseBody, String>() {

            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                return responseBody.string();
            }

        }).compose(SchedulerTransformers.ioToMain())  // 切换至非UI线程以及主线程
                .retryWhen(needRetry ? new RetryWithDelay(2, 3000) : new RetryWithDelay(0, 0)) // 3秒后重新请求数据，最多重试2次
                .subscribe(createObserver(callback)); // 订阅请求
    }

    /**
     * 由子类实现具体创建何种Observer
     * @param callback 回调
     * @return Observer
     */
    protected abstract Observer createObserver(ResponseCallback callback);

}
