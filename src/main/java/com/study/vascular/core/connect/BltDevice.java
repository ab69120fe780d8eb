/*
 * Holds one Bluetooth device's identifier, name, product type, model, version and connect state.
 * It crosses process boundaries as a Parcelable and is stored as JSON through Gson. The two
 * createDevice factories build it from a wear engine Device, which also sets model, product type
 * and connect state, or from an Android BluetoothDevice, which gives only name and address. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.study.vascular.core.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.wearengine.device.Device;
import com.study.common.log.LogUtils;

/**
 * 蓝牙设备
 */
public class BltDevice implements Parcelable, Cloneable {

	/** 设备连接状态 */
	@SerializedName("mDeviceConnectState")
	private int deviceConnectState;

	/**
	 * The annotations fix these JSON keys, so renaming the fields leaves stored JSON readable; the
	 * three unannotated fields below use their own field names as keys.
	 */
	@SerializedName("mDeviceName")
	private String deviceName;
	@SerializedName("mProductType")
	private int productType;

	/**
	 * Holds the UUID for wear engine devices or the address for plain Bluetooth devices;
	 * GlobalDataCenter uses it as the map and preferences key. It starts as an empty string, not
	 * null.
	 */
	private String deviceIdentify = "";
	private String version;
	private String model;

	public BltDevice() {
	}

	/**
	 * Reads int, string, int, then three strings, matching writeToParcel; changing the order on
	 * one side only shifts every later field.
	 */
	protected BltDevice(Parcel in) {
		deviceConnectState = in.readInt();
		deviceName = in.readString();
		productType = in.readInt();
		deviceIdentify = in.readString();
		version = in.readString();
		model = in.readString();
	}

	/**
	 * Parcelable needs this public static CREATOR; it rebuilds single instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<BltDevice> CREATOR = new Creator<BltDevice>() {
		@Override
		public BltDevice createFromParcel(Parcel in) {
			return new BltDevice(in);
		}

		@Override
		public BltDevice[] newArray(int size) {
			return new BltDevice[size];
		}
	};

	public static BltDevice createDevice(Device ret) {
		BltDevice bltdevice = new BltDevice();
		bltdevice.setDeviceIdentify(ret.getUuid());
		bltdevice.setDeviceName(ret.getName());
		bltdevice.setProductType(ret.getProductType());
		bltdevice.setModel(ret.getModel());
		// 2: 已连接, 3: 未连接
		bltdevice.setDeviceConnectState(ret.isConnected() ? 2 : 3);
		LogUtils.i("BltDevice", "device:" + ret.toString());
		return bltdevice;
	}

	/**
	 * Only name and address are set here: connect state and product type stay 0, and version and
	 * model stay null.
	 */
	public static BltDevice createDevice(android.bluetooth.BluetoothDevice ret) {
		BltDevice bltdevice = new BltDevice();
		bltdevice.setDeviceName(ret.getName());
		bltdevice.setDeviceIdentify(ret.getAddress());
		return bltdevice;
	}

	public int getDeviceConnectState() {
		return deviceConnectState;
	}

	public void setDeviceConnectState(int deviceConnectState) {
		this.deviceConnectState = deviceConnectState;
	}

	/**
	 * Builds a device known only by its identifier; every other field keeps its default.
	 */
	public  BltDevice(String deviceIdentify){
		this.deviceIdentify = deviceIdentify;
	}
	/**
	 * 获取设备名称
	 * @return
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * 设置设备名称
	 * @param deviceName 设备名称
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * 获取产品类型
	 * @return
	 */
	public int getProductType() {
		return productType;
	}

	/**
	 * 设置产品类型
	 * @param deviceTypeInfo
	 */
	public void setProductType(int deviceTypeInfo) {
		this.productType = deviceTypeInfo;
	}
	/**
	 * 获取设备标识
	 * @return
	 */
	public String getDeviceIdentify(){
		return deviceIdentify;
	}
	/**
	 * 设置设备标识
	 * @param deviceIdentify
	 */
	public void setDeviceIdentify(String deviceIdentify) {
		this.deviceIdentify = deviceIdentify;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(deviceConnectState);
		dest.writeString(deviceName);
		dest.writeInt(productType);
		dest.writeString(deviceIdentify);
		dest.writeString(version);
		dest.writeString(model);
	}

	@Override
	protected @NonNull Object clone() throws CloneNotSupportedException{
		return super.clone();
	}

	@Override
	public String toString() {
		return "BltDevice{" +
				"deviceIdentify='" + deviceIdentify + '\'' +
				", deviceName='" + deviceName + '\'' +
				", deviceConnectState=" + deviceConnectState +
				'\'' +
				", productType=" + productType +
				'\'' +
				", version=" + version +
				'\'' +
				", model=" + model +
				'}';
	}
}
