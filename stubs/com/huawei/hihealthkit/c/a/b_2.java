package com.huawei.hihealthkit.c.a;

/**
 * Stand-in for the Health kit's real-time listener (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with).
 */
public interface b_2 {
    void onResult(int resultCode);

    void onChange(int resultCode, String value);
}
