package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Stands in for the research SDK's user session: health code, session token and expiry (ms).
 */
public class UserSessionInfo {

    private String healthCode;

    private String sessionToken;

    private long expireAt;

    public UserSessionInfo(String healthCode, String sessionToken, long expireAt) {
        this.healthCode = healthCode;
        this.sessionToken = sessionToken;
        this.expireAt = expireAt;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
