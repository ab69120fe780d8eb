package com.huawei.wearengine.monitor;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.SimulatedWatch;
import com.huawei.wearengine.device.Device;

/**
 * Stand-in for the WearEngine SDK's monitor client (no registry serves the SDK): the simulated
 * watch is always worn, so the wear item answers 1.
 */
public class MonitorClient {
    public Task<MonitorData> query(Device device, MonitorItem item) {
        return SimulatedWatch.answer(SimulatedWatch.check(device, true), new MonitorData(1));
    }
}
