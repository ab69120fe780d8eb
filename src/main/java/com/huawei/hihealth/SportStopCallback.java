/*
 * Passes the stop request's result code unchanged to StopSportTask's callback, and the data string
 * is not used.
 */
package com.huawei.hihealth;

import android.util.Log;

class SportStopCallback extends e_2.a_2 {
    final StopSportTask task;

    SportStopCallback(StopSportTask task) {
        this.task = task;
    }

    @Override
    public void a(int resultCode, String data) {
        Log.i("HiHealthKitExtend", "stopRealTimeSportData resultCode = " + resultCode);
        task.callback.onResult(resultCode);
    }
}
