package com.study.vascular.core.detect;

/**
 * 一次测量的结局，在主线程回调
 */
public interface DetectCallback<T> {
    void onResult(T result);

    /**
     * @param code 检测错误码（SingleDetector.onError 转换后的），或算法的错误码（1 电极接触不良，
     *             2 手在晃动，3 佩戴不正确，11 没有结果）
     */
    void onError(int code);
}
