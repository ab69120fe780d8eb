package com.huawei.hihealthkit.a;

import android.content.Context;

/**
 * Stand-in for the Health kit's version lookup (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with).
 */
public final class b_2 {
    private static final int KIT_VERSION = 1;

    private b_2() {
    }

    public static int a(Context context) {
        return KIT_VERSION;
    }
}
