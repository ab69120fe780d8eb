package com.huawei.hiresearch.bridge.provider;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.common.transformer.MainTransformer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's sign-in service: signing in with a Huawei account opens a session on the device
 * (health code derived from the open id, a fresh session token "<health code>:<random>" that tells the bridge server
 * stand-in its user, valid one day); no server is asked.
 */
public class AuthenticationProvider {

    private static final long SESSION_LIFETIME = 24 * 60 * 60 * 1000L;

    private final SharedPreferences prefs;

    public AuthenticationProvider(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Observable<UserSessionResp> signIn(HWSignIn signIn) {
        return Observable.fromCallable(() -> {
            String healthCode = UUID.nameUUIDFromBytes(signIn.getHwOpenId().getBytes(StandardCharsets.UTF_8)).toString();
            UserSessionInfo session = new UserSessionInfo(healthCode, healthCode + ":" + UUID.randomUUID(),
                    System.currentTimeMillis() + SESSION_LIFETIME);
            prefs.edit().putString("session", new Gson().toJson(session))
                    .putString("sign", new Gson().toJson(signIn)).apply();
            UserSessionResp resp = new UserSessionResp();
            resp.setResult(200, "0", "success", true, session);
            return resp;
        }).compose(new MainTransformer<>());
    }

    /**
     * The sign-in request of the current session, or null.
     */
    public HWSignIn getSign() {
        return new Gson().fromJson(prefs.getString("sign", null), HWSignIn.class);
    }

    public boolean isSignedIn() {
        UserSessionInfo session = getUserSessionInfo();
        return session != null && session.getExpireAt() > System.currentTimeMillis();
    }

    public UserSessionInfo getUserSessionInfo() {
        return new Gson().fromJson(prefs.getString("session", null), UserSessionInfo.class);
    }

    public void onClearSession() {
        prefs.edit().clear().apply();
    }
}
