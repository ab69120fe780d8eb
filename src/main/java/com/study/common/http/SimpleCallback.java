/*
 * Base callback with empty onStart and onComplete, leaving onError and onSuccess to subclasses.
 */
package com.study.common.http;

public abstract class SimpleCallback<T> implements ResponseCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {
    }
}
