/*
 * Generic callback that receives either a typed success result or the Throwable from a failure.
 */
package com.study.vascular.persistence.callback;

public interface ResultCallback<T> {
    void onError(Throwable exception);

    void onSuccess(T result);
}
