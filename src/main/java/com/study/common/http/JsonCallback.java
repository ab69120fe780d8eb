/*
 * Turns the data field of a response envelope into the value a ResponseCallback expects. The
 * target type is read by reflection from the callback's generic superclass; String data passes
 * through untouched and other types are decoded with Gson. A TypedCallback carries two type
 * arguments: the first for success data, and the second for data that arrives with a non-zero code
 * through onResult. Envelope errors and parse failures reach the callback's onError as
 * BaseResponseBean values.
 */
package com.study.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonCallback extends BaseObserver {
    /**
     * Filled on first use by getTypeArgs, where both entries default to String.
     */
    private Type[] typeArgs;

    public JsonCallback(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onDataReceived(String strData) {
        if (getCallback() instanceof TypedCallback) {
            Type[] argument = getTypeArgs();
            parseData(argument[0], strData);
        } else {
            parseData(getResponseType(), strData);
        }
    }

    /**
     * Reads only the callback's direct superclass. An anonymous new SimpleCallback<User>(){}
     * yields User, while a superclass without type arguments falls back to String, so the raw text
     * is delivered.
     */
    private Type getResponseType() {
        ResponseCallback callback = getCallback();
        if (callback != null) {
            Type type = callback.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType pType = ( ParameterizedType ) type;
                return pType.getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    private Type[] getTypeArgs() {
        if (typeArgs == null) {
            typeArgs = new Type[]{String.class, String.class};
            ResponseCallback callback = getCallback();
            if (callback != null) {
                Type type = callback.getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    ParameterizedType pType = ( ParameterizedType ) type;
                    Type[] actualTypeArguments = pType.getActualTypeArguments();
                    typeArgs[0] = actualTypeArguments[0];
                    typeArgs[1] = actualTypeArguments[1];
                }
            }
        }

        return typeArgs;
    }

    private void parseData(Type type, String strData) {
        if (type == String.class) {
            // 如果是用String接收，则不需要用gson解析，直接返回数据即可
            dispatch(strData);
        } else {
            // 如果不是用的String接收，则当成JSON解析
            Object result;
            try {
                // A JsonSyntaxException becomes the parse error and returns here, so onSuccess is
                // not called.
                result = new Gson().fromJson(strData, type);
            } catch (JsonSyntaxException e) {
                onParseError();
                return;
            }
            dispatch(result);
        }
    }

    private void dispatch(Object response) {
        // Within these classes every path here starts in handleResponse after its null check, so
        // the callback is non-null.
        getCallback().onSuccess(response);
    }

    @Override
    protected void onFailure(int errorCode, String msg) {
        // errorCode == 0，但没有json数据的情况
        dispatch(new BaseResponseBean(errorCode, msg));
    }

    @Override
    protected void onServerError(int errorCode, String msg) {
        dispatchError(new BaseResponseBean(errorCode, msg));
    }

    private void dispatchError(ErrorMsg msg) {
        getCallback().onError(msg);
    }

    @Override
    protected void onDataSuccess(String data,int code,String msg) {
        ResponseCallback callback = getCallback();
        if (callback instanceof TypedCallback) {
            @SuppressWarnings("unchecked")
            TypedCallback<Object, Object> typedCallback = ( TypedCallback<Object, Object> ) callback;
            // The second type argument decodes data that came with a non-zero code; other
            // callbacks get an error built from that code and message instead.
            Type type = getTypeArgs()[1];
            if (type == String.class) {
                // 如果是用String接收，则不需要用gson解析，直接返回数据即可
                typedCallback.onResult(data);
            } else {
                Gson gson = new Gson();
                Object result = gson.fromJson(data, type);
                typedCallback.onResult(result);
            }
        }else {
            dispatchError(new BaseResponseBean(code, msg));
        }
    }

    @Override
    protected void onParseError() {
        dispatchError(BaseResponseBean.createJsonErrorMsg());
    }
}
