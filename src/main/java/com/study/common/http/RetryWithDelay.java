/*
 * Retry policy for retryWhen: each upstream error either schedules a resubscription after a fixed
 * delay or, once the count is used up, is passed on as the final error.
 */
package com.study.common.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelay;
    /**
     * Counts errors over this instance's whole life and is never reset, so one instance should
     * serve one request.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> attempts) throws Exception {
        return attempts
                .flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // With maxRetries 2, errors one and two each wait retryDelay ms; the third
                        // makes the count 3 and ends the stream, giving three attempts in all.
                        if (++retryCount <= maxRetries) {
                            // 当发生错误时让observable执行重新尝试是传递信号
                            return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }

}
