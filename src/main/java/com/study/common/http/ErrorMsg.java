/*
 * Lets callers tell network failures from token failures and read the error code and message.
 */
package com.study.common.http;

/**
 * 接口错误信息
 */
public interface ErrorMsg {

    boolean isNetworkError();

    boolean isTokenError();

    int getCode();

    String getMsg();
}
