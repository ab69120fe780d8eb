package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;

/**
 * Stands in for the HMS instance id (push token) service. The token is the setting
 * {@code vascular.push.token}; as the push kit does when a token is not at hand at once, getToken
 * returns an empty string and delivers the token to the app's push service (the one that
 * handles com.huawei.push.action.MESSAGING_EVENT), whose onNewToken receives it.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        String token = System.getProperty("vascular.push.token");
        if (token != null) {
            context.startService(new Intent("com.huawei.push.action.MESSAGING_EVENT")
                    .setPackage(context.getPackageName())
                    .putExtra(HmsMessageService.EXTRA_TOKEN, token));
        }
        return "";
    }
}
