package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the HMS account sign-in service. The sign-in intent carries the answer itself:
 * the account in the JSON file that the setting {@code vascular.hms.account} names (openId,
 * unionId, displayName, accessToken), or none when the setting is absent, which is a cancelled
 * sign-in. The host hands the intent back as the result data of the sign-in request, as the
 * account screen would, and HuaweiIdAuthManager.parseAuthResultFromIntent reads it.
 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        String file = System.getProperty("vascular.hms.account");
        if (file == null) {
            return intent;
        }
        try {
            JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
            for (String key : new String[]{"openId", "unionId", "displayName", "accessToken"}) {
                intent.putExtra(key, account.optString(key, null));
            }
        } catch (IOException | JSONException e) {
            Log.w("HuaweiIdAuthService", "account " + file + " unreadable: " + e);
        }
        return intent;
    }
}
