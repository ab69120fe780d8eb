package com.huawei.hihealthkit.b;

/**
 * Stand-in for the Health kit's authorization callback (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with).
 */
public interface b_2 {
    void onResult(int resultCode, Object message);
}
