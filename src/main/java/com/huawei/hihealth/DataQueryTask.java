/*
 * Runs one data query on the owner's single-thread executor. It calls bindService first, then
 * passes the query and a DataQueryCallback to the service. If the interface is missing or the call
 * throws, the task reports it at once, and only when a callback exists.
 */
package com.huawei.hihealth;

import android.os.RemoteException;
import android.util.Log;

final class DataQueryTask implements Runnable {
    final com.huawei.hihealth.c.a_2 callback;
    final HiHealthKitExtend owner;
    final HiHealthDataQuery query;
    private int queryType;

    DataQueryTask(HiHealthKitExtend outer, com.huawei.hihealth.c.a_2 dataCallback,
                  final HiHealthDataQuery query, int queryType) {
        this.owner = outer;
        this.callback = dataCallback;
        this.query = query;
        this.queryType = queryType;
    }

    public final void run() {
        HiHealthKitExtend.bindService(this.owner);

        // bindService may have timed out or may have had no context, and either way apiAidl stays
        // null.
        if (owner.apiAidl == null) {
            if (callback != null) {
                callback.onResult(1, "execQuery mApiAidl is null");
            }
            Log.w("HiHealthKitExtend", "execQuery mApiAidl is null");
        } else {
            try {
                // DataQueryCallback holds this task so that replies can reach callback, query and
                // owner.handleQueryData.
                owner.apiAidl.a(HiHealthKitExtend.kitContext.a(), query, queryType, new DataQueryCallback(this));
            } catch (RemoteException e) {
                // A RemoteException and any other exception both report code 4 and differ only in
                // their text.
                Log.e("HiHealthKitExtend", "exec query RemoteException");
                if (callback != null) {
                    callback.onResult(4, "exec query RemoteException");
                }
            } catch (Exception e) {
                Log.e("HiHealthKitExtend", "exec query Exception");
                if (callback != null) {
                    callback.onResult(4, "exec query Exception");
                }
            }
        }
    }
}
