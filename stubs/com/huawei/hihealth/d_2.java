package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Health kit's binder lookup interface of the health service (no registry serves
 * the kit; the name is the obfuscated one of the kit build the app was made with). In process
 * only: a_2.a hands back the service's own object, as an AIDL stub does locally.
 */
public interface d_2 extends IInterface {
    /** The binder of the named kit interface, e.g. "KIT_EXTEND". */
    IBinder a(String name) throws RemoteException;

    abstract class a_2 extends Binder implements d_2 {
        private static final String DESCRIPTOR = "com.huawei.hihealth.d_2";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static d_2 a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof d_2 ? (d_2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
