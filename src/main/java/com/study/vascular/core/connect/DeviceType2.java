/*
 * Classifies devices by product type. recognizeDeviceType maps any non-negative type to
 * DEVICE_FROM_WE and any negative type to DEVICE_NONE, and getProductType resolves a device's type
 * from its name first.
 */
package com.study.vascular.core.connect;

import android.text.TextUtils;

import com.study.vascular.persistence.bean.DeviceType;
import com.study.vascular.persistence.data.DeviceTypes;

/**
 * 设备接入方式。产品类型不小于 0 的设备（支持设备列表中的类型，或穿戴服务给出的类型）都经华为运动健康的
 * 穿戴服务（Wear Engine）接入；负数为未知设备。
 */
public enum DeviceType2 {
    DEVICE_NONE(0),
    DEVICE_FROM_WE(1);

    /**
     * 传感器 Pro：蓝牙直连，连接前需打开系统定位。本应用未接入这类设备，没有设备带这个类型。
     */
    private static final int PRODUCT_TYPE_SENSOR_PRO = -2;

    private final int type;

    DeviceType2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static DeviceType2 recognizeDeviceType(int productType) {
        return isWeanEngineDevice(productType) ? DEVICE_FROM_WE : DEVICE_NONE;
    }

    public static boolean isWeanEngineDevice(int productType) {
        // Zero is included, so only negative types such as -2 are unknown.
        return productType >= 0;
    }

    public static boolean isSensorProDevice(int productType) {
        return productType == PRODUCT_TYPE_SENSOR_PRO;
    }

    /**
     * 按设备名匹配支持设备列表（名称含过滤关键字或设备名称，不分大小写），返回其产品类型；
     * 不在列表中的设备保留自身的产品类型。
     */
    public static int getProductType(BltDevice device) {
        String name = device.getDeviceName();
        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
            for (DeviceType deviceType : DeviceTypes.getDeviceTypes()) {
                // The list is checked in order, and the first entry whose filter or type name
                // occurs in the device name wins; for example, "My ABC Watch" matches an entry
                // named "abc".
                if (name.contains(deviceType.getFilterName().toLowerCase())
                        || name.contains(deviceType.getTypeName().toLowerCase())) {
                    return deviceType.getProductType();
                }
            }
        }
        // Also reached when the name is null or empty.
        return device.getProductType();
    }
}
