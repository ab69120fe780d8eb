package com.huawei.hms.support.api.entity.auth;

/**
 * Stands in for the HMS account Scope: one permission URI asked for at sign-in (the stand-in
 * grants every scope).
 */
public class Scope {

    public Scope(String scopeUri) {
    }
}
