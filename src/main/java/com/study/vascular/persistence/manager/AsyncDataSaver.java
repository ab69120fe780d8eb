/*
 * Lazily created singleton that queues an insert-or-replace of any entity on a greenDAO async
 * session and reports the outcome through AsyncResultListener. A memory check gates the write.
 * When memory is short, the user sees a toast and the callback is never invoked, so callers get no
 * success or error for that save.
 */
package com.study.vascular.persistence.manager;

import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.utils.MemoryUtils;
import com.study.vascular.utils.ToastUtils;

import org.greenrobot.greendao.async.AsyncSession;

public class AsyncDataSaver {

    public static AsyncDataSaver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class delays building the instance until getInstance first touches it. JVM class
     * initialization then runs this exactly once.
     */
    private static class InstanceHolder {
        private static final AsyncDataSaver INSTANCE = new AsyncDataSaver();
    }

    /**
     * 异步保存
     */
    public void saveAsync(Object object, ResultCallback callback) {
        if (MemoryUtils.isMemoryEnough()) {
            AsyncSession session = startSession();
            // The listener is attached before the insert is queued, so it is in place when the
            // operation completes.
            session.setListener(new AsyncResultListener(callback));
            session.insertOrReplace(object);
        } else {
            ToastUtils.show(getNotEnoughMemoryMessage());
        }
    }

    /**
     * Each call opens a new async session, so a listener set for one save does not replace the
     * listener of another save.
     */
    public AsyncSession startSession() {
        return DatabaseManager.getInstance().getDaoSession().startAsyncSession();
    }


    private String getNotEnoughMemoryMessage() {
        return Utils.getApp().getString(R.string.memory_not_enough);
    }
}
