/*
 * Reports whether Bluetooth and location are switched on, using system services from the
 * application context that Utils.getApp() returns. The Bluetooth checks go through
 * getBluetoothAdapter, so a device without an adapter reads as off, or as code 2003.
 */
package com.study.vascular.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import com.study.common.utils.Utils;

public final class BluetoothLocationUtils {

    /**
     * Maps the adapter state to a code: 2003 when there is no adapter, 2001 only in STATE_ON, and
     * 2002 for any other state, including turning on or turning off.
     */
    public static int getBluetoothStateCode() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            if (adapter.getState() != BluetoothAdapter.STATE_ON) {
                return 2002;
            } else {
                return 2001;
            }
        } else {
            return 2003;
        }
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }

    /**
     * 蓝牙是否已经打开
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 定位是否打开
     */
    public static final boolean isLocationEnabled() {
        LocationManager locManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkLocationEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsLocationEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Location counts as on when either the network provider or the GPS provider is enabled.
        return isNetworkLocationEnabled || isGpsLocationEnabled;
    }
}
