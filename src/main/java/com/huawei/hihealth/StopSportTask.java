/*
 * Stops the sport data stream on the owner's executor after binding. It uses the same overloaded
 * apiAidl.a as StartSportTask, and the SportStopCallback argument type decides which overload
 * runs.
 */
package com.huawei.hihealth;

import android.os.RemoteException;
import android.util.Log;

final class StopSportTask implements Runnable {
    final com.huawei.hihealthkit.c.a.c_2 callback;
    private HiHealthKitExtend owner;

    StopSportTask(HiHealthKitExtend outer, com.huawei.hihealthkit.c.a.c_2 callback) {
        this.owner = outer;
        this.callback = callback;
    }

    public final void run() {
        HiHealthKitExtend.bindService(this.owner);

        String errorMsg = "stopRealTimeSportData Exception";
        if (this.owner.apiAidl != null) {
            try {
                this.owner.apiAidl.a(HiHealthKitExtend.kitContext.a(), new SportStopCallback(this));
                // Skips the final onResult(1), which every failure path reaches, whether the
                // interface is missing or the call throws.
                return;
            } catch (RemoteException e) {
                errorMsg = "stopRealTimeSportData RemoteException";
            } catch (Exception e) {
            }

            Log.e("HiHealthKitExtend", errorMsg);
        } else {
            Log.w("HiHealthKitExtend", "stopRealTimeSportData mApiAidl is null");
        }

        this.callback.onResult(1);
    }
}
