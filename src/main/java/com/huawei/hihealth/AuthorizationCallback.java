/*
 * Reports the service's answer to an authorization request: code 0 with "success" only when
 * errorCode is 0 and a map came back, and otherwise the code from b.a_2.a together with b.a_2.b
 * for it.
 */
package com.huawei.hihealth;

import java.util.Map;

class AuthorizationCallback extends com.huawei.hihealth.c_2.a_2 {
    final AuthorizationTask task;

    AuthorizationCallback(AuthorizationTask task) {
        this.task = task;
    }

    @Override
    public void a(int errorCode, Map map) {
        if (errorCode == 0 && map != null) {
            task.callback.onResult(0, "success");
        } else {
            int error = com.huawei.hihealth.b.a_2.a(errorCode);
            task.callback.onResult(error, com.huawei.hihealth.b.a_2.b(error));
        }

    }
}
