package com.study.common.http;

/**
 * JsonCallback resolves T from the implementing class's generic superclass.
 */
public interface ResponseCallback<T> {

    /**
     * 数据请求开始
     */
    void onStart();

    /**
     * 接口请求出错
     * @param error 错误信息 {@link ErrorMsg}
     */
    void onError(ErrorMsg error);

    /**
     * 数据请求成功
     * @param content 数据内容
     */
    void onSuccess(T content);

    /**
     * 数据处理完成
     */
    void onComplete();

}
