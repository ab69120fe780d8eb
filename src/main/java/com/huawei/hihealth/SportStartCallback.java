/*
 * Relays replies for a started sport data stream to StartSportTask's callback without mapping any
 * codes. Result codes go through onResult, and each state with its Bundle goes through
 * onDataChanged, and both are logged first.
 */
package com.huawei.hihealth;

import android.os.Bundle;
import android.util.Log;

class SportStartCallback extends m.a_2 {
    final StartSportTask task;

    SportStartCallback(StartSportTask task) {
        this.task = task;
    }

    @Override
    public void a(int errCode) {
        Log.i("HiHealthKitExtend", "startRealTimeSportData onResult errCode = " + errCode);
        task.callback.onResult(errCode);
    }

    @Override
    public void a(int sportState, Bundle bundle) {
        Log.i("HiHealthKitExtend", "startRealTimeSportData onDataChanged sportState = " + sportState);
        Log.i("HiHealthKitExtend", "startRealTimeSportData onDataChanged bundle = " + bundle);
        task.callback.onDataChanged(sportState, bundle);
    }
}
