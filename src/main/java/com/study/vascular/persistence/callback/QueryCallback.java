package com.study.vascular.persistence.callback;

/**
 * Receives the rows of an asynchronous query on the main thread, or its error.
 */
public interface QueryCallback<T> {
    void onFriendsLoaded(T data);

    void onError(Throwable e);
}
