/*
 * Receives the results of a plain data query started by DataQueryTask. Each non-null batch is
 * converted through the owner's handleQueryData and sent with code 0. A null batch reports an
 * error only if no batch came before it.
 */
package com.huawei.hihealth;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class DataQueryCallback extends h.a_2 {
    final DataQueryTask task;
    /**
     * Becomes true once any batch is delivered, which keeps a trailing null batch from sending a
     * second result.
     */
    boolean received;

    public DataQueryCallback(DataQueryTask task) {
        this.task = task;
    }

    @Override
    public void a(List datas, int errorCode, int dataType) {

        Log.i("HiHealthKitExtend", "enter KitAPI execQuery onSuccess");

        if (datas != null) {
            Log.i("HiHealthKitExtend", "datas size =" + datas.size() + ", error code = " + errorCode);
            List<com.huawei.hihealthkit.c.a_2> resultDatas = new ArrayList<>(10);
            // The query's a() value is passed as dataType, so an errorCode equal to it is stamped
            // on every result.
            this.task.owner.handleQueryData(errorCode, this.task.query.a(), datas, resultDatas);

            this.received = true;
            task.callback.onResult(0, resultDatas);
        } else if (!this.received) {
            Log.i("HiHealthKitExtend", "datas == null");
            int error = 0;
            // Matching the query's a() value gives 0, and any other errorCode is converted by
            // b.a_2.a.
            if (errorCode != task.query.a()) {
                error = com.huawei.hihealth.b.a_2.a(errorCode);
            }

            if (task.callback != null) {
                task.callback.onResult(error, com.huawei.hihealth.b.a_2.b(error));
            }

        }

    }

}
