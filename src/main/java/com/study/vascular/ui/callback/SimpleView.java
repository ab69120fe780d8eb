/*
 * Two callbacks marking the start and the completion of an operation.
 */
package com.study.vascular.ui.callback;

public interface SimpleView {
    void onStart();

    void onComplete();
}
