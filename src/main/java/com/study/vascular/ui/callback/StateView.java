/*
 * Callbacks for an operation's start, integer progress updates, finish and error.
 */
package com.study.vascular.ui.callback;

public interface StateView {
    void onBegin();

    void setProgress(int progress);

    void onFinish();

    void onError();
}
