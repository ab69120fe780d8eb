/*
 * Sends one authorization request on the owner's executor after bindService has run. The answer
 * arrives later through AuthorizationCallback.
 */
package com.huawei.hihealth;

import android.os.RemoteException;
import android.util.Log;

final class AuthorizationTask implements Runnable {
    final com.huawei.hihealthkit.b.b_2 callback;
    private HiHealthKitExtend owner;
    /**
     * typesA holds the de-duplicated write types and typesB the read types, following the argument
     * order of requestAuthorization.
     */
    private int[] typesA;
    private int[] typesB;

    AuthorizationTask(HiHealthKitExtend outer, com.huawei.hihealthkit.b.b_2 callback, int[] typesA,
                      int[] typesB) {
        this.owner = outer;
        this.callback = callback;
        this.typesA = typesA;
        this.typesB = typesB;
    }

    public final void run() {
        HiHealthKitExtend.bindService(this.owner);

        if (this.owner.apiAidl == null) {
            // callback is used here and in AuthorizationCallback without a null check, so callers
            // must pass one.
            this.callback.onResult(1, "requestAuthorization mApiAidl is null");
            Log.w("HiHealthKitExtend", "requestAuthorization mApiAidl is null");
        } else {
            try {
                this.owner.apiAidl.a(HiHealthKitExtend.kitContext.a(), this.typesA, this.typesB,
                        new AuthorizationCallback(this));
                Log.i("HiHealthKitExtend", "requestAuthorization end");
            } catch (RemoteException e) {
                Log.e("HiHealthKitExtend", "requestAuthorization RemoteException");
                // A RemoteException and any other exception both report code 4 with the same text.
                this.callback.onResult(4, "requestAuthorization fail");
            } catch (Exception e) {
                Log.e("HiHealthKitExtend", "requestAuthorization Exception");
                this.callback.onResult(4, "requestAuthorization fail");
            }
        }

    }
}
