package com.study.common.http;

/**
 * H is used only for data that arrives with a non-zero errorCode.
 */
public abstract class TypedCallback<T, H> implements ResponseCallback<T> {

    /**
     * 数据处理结果，具体数据由H指定
     * @param data 反序列化后的数据
     */
    public abstract void onResult(H data);

}
