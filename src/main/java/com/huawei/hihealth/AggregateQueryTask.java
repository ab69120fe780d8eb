/*
 * Runs one aggregate query on the owner's single-thread executor. It first calls bindService, then
 * sends the query to the service with an AggregateQueryCallback that will deliver the results.
 * Failures that happen before the remote call is accepted go straight to the callback, and only
 * when a callback was given.
 */
package com.huawei.hihealth;

import android.os.RemoteException;
import android.util.Log;

final class AggregateQueryTask implements Runnable {
    final com.huawei.hihealth.c.a_2 callback;
    final HiHealthKitExtend owner;
    final HiHealthAggregateQuery query;
    /**
     * Forwarded unchanged to the service call.
     */
    private int queryType;

    AggregateQueryTask(HiHealthKitExtend outer, com.huawei.hihealth.c.a_2 dataCallback,
                       HiHealthAggregateQuery query, int queryType) {
        this.owner = outer;
        this.callback = dataCallback;
        this.query = query;
        this.queryType = queryType;
    }

    public final void run() {
        // This may block for up to five seconds while the service connects, and apiAidl is read
        // only after it returns.
        HiHealthKitExtend.bindService(this.owner);

        // Code 1 is sent when no service interface exists after binding. Code 4 is sent when the
        // remote call throws.
        if (this.owner.apiAidl == null) {
            if (this.callback != null) {
                this.callback.onResult(1, "execQuery mApiAidl is null");
            }
            Log.w("HiHealthKitExtend", "execQuery mApiAidl is null");
        } else {
            try {
                // The callback keeps a reference to this task, so later replies can reach the
                // callback, the query and owner.handleQueryData.
                this.owner.apiAidl.a(HiHealthKitExtend.kitContext.a(), this.query,
                        this.queryType, new AggregateQueryCallback(this));
            } catch (RemoteException e) {
                if (this.callback != null) {
                    this.callback.onResult(4, "execQuery, RemoteException");
                }
                Log.e("HiHealthKitExtend", "execQuery, RemoteException");
            } catch (Exception e) {
                if (this.callback != null) {
                    this.callback.onResult(4, "execQuery, Exception");
                }
                Log.e("HiHealthKitExtend", "execQuery, Exception");
            }
        }
    }
}
