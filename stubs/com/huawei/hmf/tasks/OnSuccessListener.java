package com.huawei.hmf.tasks;

/**
 * Stands in for the HMS task API's OnSuccessListener.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
