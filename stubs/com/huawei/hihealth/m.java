package com.huawei.hihealth;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Health kit's real-time sport listener (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with).
 */
public interface m {
    void a(int errCode) throws RemoteException;

    void a(int sportState, Bundle bundle) throws RemoteException;

    abstract class a_2 implements m {
    }
}
