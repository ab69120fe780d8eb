package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stands in for the HMS account sign-in entry point: hands out the sign-in service and reads a
 * sign-in result back from the data its intent returns (see HuaweiIdAuthService). No account in
 * the data fails with status 2012, the account kit's "sign-in cancelled".
 */
public class HuaweiIdAuthManager {
    public static final int SIGN_IN_CANCELLED = 2012;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        if (data != null && data.getStringExtra("openId") != null) {
            source.setResult(new AuthHuaweiId(data.getStringExtra("openId"), data.getStringExtra("unionId"),
                    data.getStringExtra("displayName"), data.getStringExtra("accessToken")));
        } else {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return source.getTask();
    }
}
