package com.huawei.wearengine.monitor;

/**
 * Stand-in for the WearEngine SDK's monitor item (no registry serves the SDK): only the wear
 * state is monitored.
 */
public final class MonitorItem {
    public static final MonitorItem MONITOR_ITEM_WEAR = new MonitorItem();

    private MonitorItem() {
    }
}
