package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.client.ServiceConnectionListener;
import com.huawei.wearengine.client.WearEngineClient;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.monitor.MonitorClient;
import com.huawei.wearengine.sensor.SensorClient;

/**
 * Stand-in for the WearEngine SDK's entry point (no registry serves the SDK): hands out the
 * clients, all answering from {@link SimulatedWatch}.
 */
public final class HiWear {
    private HiWear() {
    }

    public static WearEngineClient getWearEngineClient(Context context, ServiceConnectionListener listener) {
        return new WearEngineClient(listener);
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient();
    }

    public static MonitorClient getMonitorClient(Context context) {
        return new MonitorClient();
    }

    public static SensorClient getSensorClient(Context context) {
        return new SensorClient();
    }
}
