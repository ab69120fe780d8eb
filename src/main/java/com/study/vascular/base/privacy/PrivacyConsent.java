package com.study.vascular.base.privacy;

import com.study.vascular.utils.SpUtils;

/**
 * The user's choice on joining the product improvement plan, made in the privacy dialog. Analytics
 * are sent only while it is accepted.
 */
public final class PrivacyConsent {
    private static final String KEY_JOIN_IMPROVE = "join_improve";

    private PrivacyConsent() {
    }

    public static void setJoinImprove(boolean join) {
        SpUtils.putBoolean(KEY_JOIN_IMPROVE, join);
    }

    public static boolean isAccepted() {
        return SpUtils.getBoolean(KEY_JOIN_IMPROVE, false);
    }
}
