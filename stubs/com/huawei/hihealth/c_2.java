package com.huawei.hihealth;

import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the Health kit's authorization listener (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with).
 */
public interface c_2 {
    void a(int errorCode, Map granted) throws RemoteException;

    abstract class a_2 implements c_2 {
    }
}
