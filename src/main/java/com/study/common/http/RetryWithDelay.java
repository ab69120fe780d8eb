package com.study.common.http;

import b.a.l;
import b.a.q;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements b.a.d.h<l<Throwable>, q<?>> {

    private final int maxRetries;
    private final int retryDelay;
    /**
     * Counts every failure seen by one instance, so one instance serves a single request.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public q<?> apply(l<Throwable> attempts) throws Exception {
        return attempts
                .flatMap(new b.a.d.h<Throwable, q<?>>() {
                    @Override
                    public q<?> apply(Throwable throwable) throws Exception {
                        // Pre-increment: with maxRetries 2, failures one and two take the delay
                        // branch and the third is passed on; with 0, the first is passed on.
                        if (++retryCount <= maxRetries) {
                            // 当发生错误时让observable执行重新尝试是传递信号
                            return l.timer(retryDelay, TimeUnit.MILLISECONDS);
                        }
                        return l.error(throwable);
                    }
                });
    }

}
