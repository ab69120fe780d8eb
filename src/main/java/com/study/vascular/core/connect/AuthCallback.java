/*
 * Receives the outcome of a wear-service authorization check.
 */
package com.study.vascular.core.connect;

/**
 * 授权检查结果，0 为通过，其余为错误码。
 */
public interface AuthCallback {
    void onResult(int code);
}
