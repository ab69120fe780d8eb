/*
 * Callback interface that reports a single boolean outcome when something finishes.
 */
package com.study.vascular.persistence.callback;

public interface BooleanCallback {
    void onComplete(boolean result);
}
