package com.huawei.hihealth;

import android.os.RemoteException;

/**
 * Stand-in for the Health kit's real-time (heart rate, RRI) listener (no registry serves the kit;
 * the name is the obfuscated one of the kit build the app was made with).
 */
public interface l {
    void a(int result) throws RemoteException;

    void a(int result, String data) throws RemoteException;

    abstract class a_2 implements l {
    }
}
