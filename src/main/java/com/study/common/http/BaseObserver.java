/*
 * Adapts a stream of raw response strings to a ResponseCallback. Subscribing fires onStart, and
 * each string is parsed as a JSON envelope with errorCode, msg and data. Whether the code counts
 * as success, and whether data is present, selects one of four abstract hooks. Transport errors
 * become a fixed network ErrorMsg, and the callback's onComplete runs after both an error and a
 * normal completion.
 */
package com.study.common.http;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;

import com.study.common.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObserver implements Observer {
    private ResponseCallback callback;
    protected String tag = "";
    public BaseObserver(ResponseCallback callback) {
        this.callback = callback;
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        if (getCallback() != null) {
            getCallback().onStart();
        }
    }

    @Override
    public void onNext(Object s) {
        handleResponse((String) s);
    }

    protected ResponseCallback getCallback() {
        return callback;
    }

    public void handleResponse(String s) {
        if (getCallback() == null) {
            return;
        }
        try {
            // Text that isn't a JSON object, or a missing errorCode or msg, throws and ends in
            // onParseError.
            JSONObject jsonObject = new JSONObject(s);
            int errorCode = jsonObject.getInt("errorCode");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.optString("data");
            // Code 0 with data goes to onDataReceived, and code 0 without data to onFailure;
            // another code with data goes to onDataSuccess, and without data to onServerError. So
            // {errorCode:0,msg:ok,data:null} reaches onFailure.
            if (isSuccessCode(errorCode)) {
                if (hasData(data)) {
                    onDataReceived(data);
                } else {
                    onFailure(errorCode, msg);
                }
            } else {
                if (hasData(data)) {
                    onDataSuccess(data,errorCode,msg);
                }else {
                    onServerError(errorCode, msg);
                }
            }
        } catch (JSONException e) {
            LogUtils.w(tag, "onNext::" + Log.getStackTraceString(e));
            onParseError();
        }
    }

    /**
     * optString gives an empty string for a missing key and the text null for a JSON null, so both
     * mean no data.
     */
    protected boolean hasData(String value) {
        return !TextUtils.isEmpty(value) && !value.equals("null");
    }

    protected abstract void onDataReceived(String strData);

    protected abstract void onFailure(int errorCode, String msg);

    protected boolean isSuccessCode(int errorCode) {
        return errorCode == 0;
    }

    protected abstract void onParseError();

    protected abstract void onServerError(int errorCode, String msg);

    protected abstract void onDataSuccess(String data,int code,String msg);
    @Override
    public void onError(Throwable e) {
        LogUtils.w(tag, "onError本次请求出错" + Log.getStackTraceString(e));
        ResponseCallback callback = getCallback();
        if (callback != null) {
            // RxJava never delivers onComplete after onError, so it is called here to close the
            // callback's lifecycle.
            callback.onError(BaseResponseBean.createHttpErrorMsg());
            callback.onComplete();
        }
    }

    @Override
    public void onComplete() {
        ResponseCallback callback = getCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }

}
