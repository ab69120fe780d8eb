/*
 * Static holder for a token; isTokenEmpty is true while it is null or empty.
 */
package com.study.common.http;

import android.text.TextUtils;

public final class TokenStore {

    private static String token;

    public static void setToken(String token) {
        TokenStore.token = token;
    }

    public static boolean isTokenEmpty() {
        return TextUtils.isEmpty(token);
    }

}
