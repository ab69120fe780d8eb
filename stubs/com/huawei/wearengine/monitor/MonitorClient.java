package com.huawei.wearengine.monitor;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.SimulatedWatch;
import com.huawei.wearengine.device.Device;

/**
 * Stand-in for the WearEngine SDK's monitor client (no registry serves the SDK): the simulated
 * watch is worn, so the wear item answers 1, unless the setting vascular.watch.worn is "false"
 * (then 0, a watch taken off).
 */
public class MonitorClient {
    public Task<MonitorData> query(Device device, MonitorItem item) {
        return SimulatedWatch.answer(SimulatedWatch.check(device, true), new MonitorData("false".equals(System.getProperty("vascular.watch.worn")) ? 0 : 1));
    }
}
