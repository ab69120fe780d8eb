/*
 * Reports a session request's success, its failure with a throwable, and its completion.
 */
package com.study.common.session;

public interface RequestCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onComplete();

}
