package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.SimulatedWatch;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WearEngine SDK's device client (no registry serves the SDK): the scan of the
 * watches bonded in the Health app, i.e. the simulated watch.
 */
public class DeviceClient {
    public Task<List<Device>> getBondedDevices() {
        int error = SimulatedWatch.check(null, false);
        return SimulatedWatch.answer(error, error == 0 ? Collections.singletonList(SimulatedWatch.get()) : null);
    }
}
