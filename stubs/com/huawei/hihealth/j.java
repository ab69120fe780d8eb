package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Health kit's kit-extend service interface (no registry serves the kit; the name
 * is the obfuscated one of the kit build the app was made with). In process only: a_2.a hands back
 * the service's own object, as an AIDL stub does locally.
 */
public interface j extends IInterface {
    void a(String pkg, HiHealthDataQuery query, int timeout, h listener) throws RemoteException;

    void a(String pkg, HiHealthAggregateQuery query, int timeout, h listener) throws RemoteException;

    void a(String pkg, int[] writeTypes, int[] readTypes, c_2 listener) throws RemoteException;

    /** Starts real-time heart rate. */
    void a(String pkg, l listener) throws RemoteException;

    /** Stops real-time heart rate. */
    void b(String pkg, l listener) throws RemoteException;

    /** Starts real-time RRI. */
    void c(String pkg, l listener) throws RemoteException;

    /** Stops real-time RRI. */
    void d(String pkg, l listener) throws RemoteException;

    /** Starts real-time sport data. */
    void a(String pkg, m listener) throws RemoteException;

    /** Stops real-time sport data. */
    void a(String pkg, e_2 listener) throws RemoteException;

    /** Sets the kit version of the caller. */
    void a(String kitVersion) throws RemoteException;

    /** Sets the caller's package. */
    void b(String callerPackage) throws RemoteException;

    abstract class a_2 extends Binder implements j {
        private static final String DESCRIPTOR = "com.huawei.hihealth.j";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static j a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof j ? (j) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
