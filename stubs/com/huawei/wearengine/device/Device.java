package com.huawei.wearengine.device;

/**
 * Stand-in for the WearEngine SDK's device (no registry serves the SDK): a watch bonded through
 * the Health app, which keeps it connected.
 */
public class Device {
    private final String uuid;
    private final String name;
    private final String model;
    private final int productType;

    public Device(String uuid, String name, String model, int productType) {
        this.uuid = uuid;
        this.name = name;
        this.model = model;
        this.productType = productType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getProductType() {
        return productType;
    }

    public boolean isConnected() {
        return true;
    }

    @Override
    public String toString() {
        return "Device{uuid='" + uuid + "', name='" + name + "', model='" + model + "', productType="
                + productType + '}';
    }
}
