package com.huawei.hihealthkit.c.a;

import android.os.Bundle;

/**
 * Stand-in for the Health kit's real-time sport callback (no registry serves the kit; the name
 * is the obfuscated one of the kit build the app was made with).
 */
public interface c_2 {
    void onResult(int resultCode);

    void onDataChanged(int sportState, Bundle bundle);
}
