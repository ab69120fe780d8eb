package com.huawei.hihealthkit.context;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the Health kit's context (no registry serves the kit; the name is the obfuscated
 * one of the kit build the app was made with): the app's context, a() being its package.
 */
public class a_2 extends ContextWrapper {
    public a_2(Context base) {
        super(base);
    }

    public String a() {
        return getPackageName();
    }
}
