package com.huawei.hmf.tasks;

/**
 * Stands in for the HMS task API's OnFailureListener.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
