/*
 * Builds the list of supported device types from string-array resources, making one DeviceType per
 * listed array and reading each array by position.
 */
package com.study.vascular.persistence.data;

import android.content.Context;

import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.DeviceType;

import java.util.ArrayList;
import java.util.List;

public final class DeviceTypes {
    public static List<DeviceType> getDeviceTypes() {
        List<DeviceType> deviceTypes = null;
        Context context = App.getContext();

        List<Integer> typeArrays = new ArrayList<>(3);
        typeArrays.add(R.array.HW_WATCH_GT2_Pro);
        typeArrays.add(R.array.HUAWEI_MOLLY);

        deviceTypes = new ArrayList<>(typeArrays.size());
        for (int arrayRes : typeArrays) {
            // Expected layout is: index 0 the filter name, 1 a numeric product type, 2 the type
            // name, 3 a description, and 4 onward extra description lines. An array with fewer
            // than four entries throws ArrayIndexOutOfBoundsException.
            String[] dts = context.getResources().getStringArray(arrayRes);
            DeviceType deviceType = new DeviceType();
            deviceType.setFilterName(dts[0]);
            // Integer.valueOf throws NumberFormatException if the second entry is not a decimal
            // integer.
            deviceType.setProductType(Integer.valueOf(dts[1]));
            deviceType.setTypeName(dts[2]);
            deviceType.setDescribe(dts[3]);
            // 解析描述语数据
            List<String> describes = new ArrayList<>(3);
            // An array of six entries yields two description lines, and an array of exactly four
            // yields an empty list.
            for (int i = 4; i < dts.length; i++) {
                describes.add(dts[i]);
            }
            deviceType.setDeviceDesrcribes(describes);
            deviceTypes.add(deviceType);
        }
        return deviceTypes;
    }
}
