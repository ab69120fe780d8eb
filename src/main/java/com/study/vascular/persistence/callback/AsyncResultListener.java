/*
 * Turns each completed greenDAO async operation into a call on a ResultCallback, logging the
 * outcome either way. It passes on the operation's result when it succeeds and its throwable when
 * it fails.
 */
package com.study.vascular.persistence.callback;

import android.util.Log;

import com.study.common.log.LogUtils;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public class AsyncResultListener implements AsyncOperationListener {
    private static final String TAG = "AsyncResultListener";

    /**
     * May be null. In that case completions are still logged above, but nobody is notified.
     */
    private ResultCallback callback;

    public AsyncResultListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        LogUtils.i("数据库异步操作完成->" + "onAsyncOperationCompleted:" + operation.isCompletedSucessfully());
        if (callback != null) {
            // Exactly one of onSuccess or onError is called per completed operation, chosen by
            // operation.isCompletedSucessfully().
            if (operation.isCompletedSucessfully()) {
                // ResultCallback is used as a raw type, so the result is handed over unchecked.
                // The caller's type argument has to match what the queued operation actually
                // produces.
                callback.onSuccess(operation.getResult());
                LogUtils.i(TAG, "数据库异步操作成功");
            } else {
                callback.onError(operation.getThrowable());
                LogUtils.w(TAG, "数据库异步操作失败，" + Log.getStackTraceString(operation.getThrowable()));
            }
        }
    }
}
