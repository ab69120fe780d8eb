/*
 * Callback interface that returns a single integer count as its result.
 */
package com.study.vascular.persistence.callback;

public interface IntCallback {
    void onCount(int count);
}
