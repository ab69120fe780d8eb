package com.huawei.hihealth;

import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Health kit's data listener of queries (no registry serves the kit; the name is
 * the obfuscated one of the kit build the app was made with).
 */
public interface h {
    void a(List datas, int errorCode, int dataType) throws RemoteException;

    abstract class a_2 implements h {
    }
}
