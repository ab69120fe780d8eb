/*
 * Carries a description of one device kind (display name, name-filter keyword, description text,
 * numeric product type and a list of descriptive strings) as a Parcelable. The Parcel constructor
 * reads fields in the same order writeToParcel writes them. The list is sent with writeStringList
 * and rebuilt with createStringArrayList, so a null list comes back as null.
 */
package com.study.vascular.persistence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceType implements Parcelable {

    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel in) {
            return new DeviceType(in);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
    private String typeName;
    /**
     * Keyword used to filter devices by name; neither non-Parcel constructor sets it, so it stays
     * null until setFilterName is called.
     */
    private String filterName;//用于过滤设备名的关键字
    private String describe;//设备描述
    private int productType;//设备类型
    private List<String> deviceDesrcribes;

    public DeviceType() {

    }

    /**
     * filterName stays null and productType stays 0 unless set later.
     */
    public DeviceType(String typeName, String describe, List<String> deviceDesrcribes) {
        this.typeName = typeName;
        this.describe = describe;
        this.deviceDesrcribes = deviceDesrcribes;
    }

    /**
     * The order must match writeToParcel: three strings, one int, then the list.
     */
    public DeviceType(Parcel in) {
        typeName = in.readString();
        filterName = in.readString();
        describe = in.readString();
        productType = in.readInt();
        deviceDesrcribes = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor; the list goes last because
     * createStringArrayList reads a length-prefixed block.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(filterName);
        dest.writeString(describe);
        dest.writeInt(productType);
        dest.writeStringList(deviceDesrcribes);
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public List<String> getDeviceDesrcribes() {
        return deviceDesrcribes;
    }

    public void setDeviceDesrcribes(List<String> deviceDesrcribes) {
        this.deviceDesrcribes = deviceDesrcribes;
    }

    @Override
    public String toString() {
        return "DeviceType{" +
                "typeName='" + typeName + '\'' +
                ", filterName='" + filterName + '\'' +
                ", describe='" + describe + '\'' +
                ", productType=" + productType +
                ", deviceDesrcribes=" + deviceDesrcribes +
                '}';
    }
}
