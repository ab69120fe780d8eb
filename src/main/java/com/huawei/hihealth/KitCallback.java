/*
 * Forwards the replies of one heart-rate or RRI request to the caller. Result codes and change
 * types both pass through b.a_2.a, and the data string passes unchanged.
 */
package com.huawei.hihealth;

import android.util.Log;

class KitCallback extends com.huawei.hihealth.l.a_2 {
    final String methodName;
    final com.huawei.hihealthkit.c.a.b_2 callback;
    final HiHealthKitExtend owner;

    KitCallback(HiHealthKitExtend outer, String methodName, com.huawei.hihealthkit.c.a.b_2 callback) {
        this.owner = outer;
        this.methodName = methodName;
        this.callback = callback;
    }

    @Override
    public void a(int result) {
        // methodName only labels this log line.
        Log.i("HiHealthKitExtend", methodName + " onResult: " + result);
        int errorCode = com.huawei.hihealth.b.a_2.a(result);
        this.callback.onResult(errorCode);
    }

    @Override
    public void a(int type, String data) {
        this.callback.onChange(com.huawei.hihealth.b.a_2.a(type), data);
    }
}
