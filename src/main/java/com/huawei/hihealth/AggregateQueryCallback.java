/*
 * Receives the results of an aggregate query started by AggregateQueryTask. Each non-null batch is
 * converted by the owner's handleQueryData and sent to the task's callback with code 0. A null
 * batch sends an error code only when no batch has arrived yet, and the received flag records
 * whether one has.
 */
package com.huawei.hihealth;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class AggregateQueryCallback extends h.a_2 {
    /**
     * Set after the first non-null batch is delivered, so a later null batch sends nothing and the
     * callback does not get an error after it has had data.
     */
    boolean received;

    final AggregateQueryTask task;

    public AggregateQueryCallback(AggregateQueryTask task) {
        this.task = task;
    }

    @Override
    public void a(List datas, int errorCode, int dataType) {
        Log.i("HiHealthKitExtend", "execQuery execAggregateQuery onSuccess");

        if (datas != null) {
            Log.i("HiHealthKitExtend", "execQuery, datas size =" + datas.size() + ", error code = " + errorCode);
            List<com.huawei.hihealthkit.c.a_2> resultDatas = new ArrayList<>(10);
            // The query's a() value is passed as dataType, so if errorCode equals it,
            // handleQueryData stamps that code on every result.
            this.task.owner.handleQueryData(errorCode, this.task.query.a(), datas, resultDatas);

            this.received = true;
            task.callback.onResult(0, resultDatas);
        } else if (!this.received) {
            Log.i("HiHealthKitExtend", "execQuery, datas == null");
            int error = 0;
            // An errorCode equal to the query's a() value is reported as 0. Any other value is
            // converted by b.a_2.a first.
            if (errorCode != task.query.a()) {
                error = com.huawei.hihealth.b.a_2.a(errorCode);
            }

            if (task.callback != null) {
                task.callback.onResult(error, com.huawei.hihealth.b.a_2.b(error));
            }

        }

    }
}
