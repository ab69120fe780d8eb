/*
 * Value object for an API error or a bare response, holding a code and a message. The two
 * factories build fixed errors for the network and parse cases, and isNetworkError and
 * isTokenError classify by code.
 */
package com.study.common.http;

public class BaseResponseBean extends BaseBean implements ErrorMsg {
    private int errorCode;

    private String msg;

    public BaseResponseBean() {
    }

    public BaseResponseBean(int code, String msg) {
        this.errorCode = code;
        this.msg = msg;
    }

    public static ErrorMsg createHttpErrorMsg() {
        BaseResponseBean msg = new BaseResponseBean();
        // 10001 is the code isNetworkError checks, so errors built here report as network errors.
        msg.setErrorCode(10001);
        msg.setMsg("网络异常，请稍后重试");
        return msg;
    }

    public static ErrorMsg createJsonErrorMsg() {
        BaseResponseBean msg = new BaseResponseBean();
        msg.setErrorCode(10000);
        msg.setMsg("数据解析出错");
        return msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{" +
                ", errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public boolean isNetworkError() {
        return errorCode == 10001;
    }

    @Override
    public boolean isTokenError() {
        // A 403 code, as copied from the server envelope by JsonCallback, marks a token error.
        return errorCode == 403;
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
