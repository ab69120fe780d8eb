package com.huawei.hihealth.c;

/**
 * Stand-in for the Health kit's result callback (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with): a code and the records or a message.
 */
public interface a_2 {
    void onResult(int resultCode, Object data);
}
