package com.huawei.wearengine.client;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.SimulatedWatch;

/**
 * Stand-in for the WearEngine SDK's client (no registry serves the SDK). The client library and
 * the simulated Health app speak the same API level; without the watch the service level fails
 * with code 2 (Health app not installed).
 */
public class WearEngineClient {
    private static final int API_LEVEL = 1;

    public WearEngineClient(ServiceConnectionListener listener) {
        if (SimulatedWatch.get() != null) {
            listener.onServiceConnect();
        }
    }

    public Task<Integer> getClientApiLevel() {
        return SimulatedWatch.answer(0, API_LEVEL);
    }

    public Task<Integer> getServiceApiLevel() {
        return SimulatedWatch.answer(SimulatedWatch.check(null, false), API_LEVEL);
    }
}
