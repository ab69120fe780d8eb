package com.huawei.wearengine.client;

/**
 * Stand-in for the WearEngine SDK's service connection listener (no registry serves the SDK).
 */
public interface ServiceConnectionListener {
    void onServiceConnect();

    void onServiceDisconnect();
}
