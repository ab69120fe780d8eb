package com.huawei.hihealth;

import android.os.RemoteException;

/**
 * Stand-in for the Health kit's common result listener (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with).
 */
public interface e_2 {
    void a(int resultCode, String data) throws RemoteException;

    abstract class a_2 implements e_2 {
    }
}
