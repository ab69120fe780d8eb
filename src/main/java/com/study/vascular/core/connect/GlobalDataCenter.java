/*
 * Process-wide store of known devices, keyed by identifier and mirrored as Gson JSON in the
 * hisensor_devices SharedPreferences file, plus the last used address. Controllers push scan and
 * connect outcomes here; the handlers update the cached device's state and AppState's connect and
 * pending states, then post the device on the default EventBus through notifyObservers. Saved
 * devices are loaded once in the constructor and forced to state 3. A connect to a device other
 * than the saved last_device also stores it as last_device and sends a DeviceInfo record to
 * AccountManager.
 */
package com.study.vascular.core.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.study.common.log.LogUtils;
import com.study.common.utils.TimeUtils;
import com.study.vascular.App;
import com.study.vascular.manager.AppState;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.DeviceInfo;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalDataCenter implements DeviceRepository {
    private static final String TAG = "GlobalDataCenter";

    /**
     * Identifier of the most recently used device, mirrored under last_address; empty when there
     * is none.
     */
    private String lastAddress;
    /**
     * Insertion-ordered, so the most recently cached device sits last; getLastDevice relies on
     * that when lastAddress is empty.
     */
    private Map<String, BltDevice> devicesByAddress;

    /**
     * Holder idiom: the class loader creates the single instance lazily, on the first getInstance
     * call, with no locking in getInstance.
     */
    private static class InstanceHolder {
        private static final GlobalDataCenter instance = new GlobalDataCenter();
    }

    private GlobalDataCenter() {
        devicesByAddress = new LinkedHashMap<>();
        this.lastAddress = SpUtils.getString("last_address", "");
        loadDevices();
    }

    private void loadDevices() {
        Gson gson = new Gson();
        Map<String, ?> all = App.getContext().getSharedPreferences("hisensor_devices", Context.MODE_PRIVATE).getAll();
        for (String s : all.keySet()) {
            if (all.get(s) == null) {
                continue;
            }
            // Each non-null value is read as a BltDevice JSON string; the map key comes from the
            // parsed identifier, not the preference key.
            BltDevice bltDevice = gson.fromJson((String) all.get(s), BltDevice.class);
            // Restored devices start at 3 (not connected) whatever state they were saved with.
            bltDevice.setDeviceConnectState(3);
            devicesByAddress.put(bltDevice.getDeviceIdentify(), bltDevice);
        }
    }

    public static GlobalDataCenter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void removeDevice(BltDevice bltDevice) {
        final String address = bltDevice.getDeviceIdentify();
        LogUtils.i(TAG, "mayRemoveFromLocal " + address);
        LogUtils.i(TAG, "last:" + lastAddress);
        // A connected device (2) drops AppState to 3 even when it is not cached. Only a cached
        // device is removed from map and prefs, and it is marked 3 and broadcast only when it is
        // the last used wear engine device.
        if (bltDevice.getDeviceConnectState() == 2) {
            AppState.setConnectState(3);
        }
        if (!devicesByAddress.containsKey(address)) {
            return;
        }
        devicesByAddress.remove(address);
        removeDeviceFromPrefs(address);
        if (lastAddress.equals(address) && DeviceType2.isWeanEngineDevice(bltDevice.getProductType())) {
            bltDevice.setDeviceConnectState(3);
            notifyObservers(bltDevice);
        }
    }

    public void notifyObservers(BltDevice device) {
        if (device == null) {
            return;
        }
        final int state = device.getDeviceConnectState();
        LogUtils.w(TAG, "notifyObservers " + state);

        // State 1 (connecting) leaves AppState untouched; every non-null device is still posted on
        // EventBus.
        if (1 != state) {
            AppState.setConnectState(state);
        }

        EventBus.getDefault().post(device);
    }

    private void removeDeviceFromPrefs(String address) {
        LogUtils.i(TAG, "removeDevice " + address);
        App.getContext().getSharedPreferences("hisensor_devices", Context.MODE_PRIVATE).edit().remove(address).apply();
    }

    @Override
    public void onScanFinished(String address, boolean deviceFound) {
        LogUtils.i(TAG, "handleScanFinished " + address + " " + deviceFound);
        // Pending state goes to 1 in every case. A miss then marks the cached device 4 and
        // broadcasts it, unless it was found, is not cached, or AppState is already 2 or 1. E.g.
        // not found, cached, AppState 3: the device is set to 4 and posted.
        AppState.setPendingState(1);
        if (deviceFound || !devicesByAddress.containsKey(address)) {
            return;
        }

        int deviceConnectState = AppState.getDeviceState();
        if (deviceConnectState == 2) {
            return;
        }
        if (deviceConnectState == 1) {
            return;
        }
        BltDevice bltDevice = devicesByAddress.get(address);
        bltDevice.setDeviceConnectState(4);
        notifyObservers(bltDevice);
    }

    @Override
    public void onConnectRequested(String address) {
        LogUtils.i(TAG, "BT->startScan:" + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "App自动触发或重新连接触发");
        LogUtils.i(TAG, "想要连接的设备" + address);
        // A cached address is marked 1 and broadcast; an uncached one only resets pending state to
        // 0.
        AppState.setPendingState(0);
        if (devicesByAddress.containsKey(address)) {
            BltDevice bltDevice = devicesByAddress.get(address);
            bltDevice.setDeviceConnectState(1);
            notifyObservers(bltDevice);
        }
    }

    @Override
    public void onScanStarted() {
        AppState.setPendingState(1);
    }

    @Override
    public void onConnected(BltDevice bltDevice) {
        LogUtils.w(TAG, "handleOnConnected " + bltDevice.toString());
        final int state = bltDevice.getDeviceConnectState();
        // Only state 2 is handled. A repeated connected event, while the app state is already 2,
        // only puts the cached device (which a reconnect marked connecting) back to connected.
        if (state != 2) {
            return;
        }
        if (AppState.getDeviceState() == 2) {
            LogUtils.i(TAG, "与之前状态一致：只更新缓存的设备");
            updateLastDevice(bltDevice);
            return;
        }
        // First move to 2: saves the state, resolves the product type and caches the device as
        // last, then returns early when it matches the saved last_device, so reconnecting the same
        // device writes no new DeviceInfo.
        AppState.setConnectState(state);
        SpUtils.putInt("devcie_state", state);
        bltDevice.setProductType(DeviceType2.getProductType(bltDevice));
        updateLastDevice(bltDevice);

        String last = SpUtils.getString("last_device", "");
        if (!TextUtils.isEmpty(last)) {
            BltDevice deviceInfo_last = GsonUtils.getGson().fromJson(last, BltDevice.class);
            if (deviceInfo_last != null) {
                if (deviceInfo_last.getDeviceIdentify().equals(bltDevice.getDeviceIdentify())) {
                    return;
                }
            }
        }
        SpUtils.putString("last_device", GsonUtils.getGson().toJson(bltDevice));

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(bltDevice.getDeviceIdentify());
        deviceInfo.setDeviceName(bltDevice.getDeviceName());
        deviceInfo.setDeviceType(bltDevice.getModel());
        deviceInfo.setDeviceVersion(bltDevice.getVersion());
        deviceInfo.setRecordtime(System.currentTimeMillis());
        AccountManager.getInstance().saveDeviceInfo(deviceInfo, true);
    }

    /**
     * Makes this device the last used one in memory and prefs, moves it to the end of the map and
     * broadcasts it.
     */
    public void updateLastDevice(BltDevice bltDevice) {
        this.lastAddress = bltDevice.getDeviceIdentify();
        cacheDevice(bltDevice);
        notifyObservers(bltDevice);
    }

    private void cacheDevice(BltDevice bltDevice) {
        Gson gson = new Gson();
        LogUtils.i(TAG, "mayUpdateCachedInfo, upload:" + gson.toJson(bltDevice) + ", map:" + gson.toJson(devicesByAddress));
        String uuid = bltDevice.getDeviceIdentify();
        SpUtils.putString("last_address", uuid);
        // Removing before put moves the entry to the end of the LinkedHashMap; a plain put on an
        // existing key would keep its old position.
        if (devicesByAddress.containsKey(uuid)) {
            devicesByAddress.remove(uuid);
        }
        devicesByAddress.put(uuid, bltDevice);
        saveDeviceToPrefs(bltDevice);
    }

    /**
     * Stores the device JSON under its identifier; apply writes asynchronously, so the in-memory
     * map reflects the change first.
     */
    public void saveDeviceToPrefs(BltDevice device) {
        SharedPreferences preferences = App.getContext().getSharedPreferences("hisensor_devices", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(device);
        editor.putString(device.getDeviceIdentify(), json);

        editor.apply();
    }

    @Override
    public void onDeviceStateChanged(BltDevice bltDevice) {
        final int state = bltDevice.getDeviceConnectState();
        LogUtils.i(TAG, "getDeviceConnectState()" + state);
        // Every state is saved to devcie_state. Only states other than 2 update AppState and
        // broadcast, and pending state is reset to 1 except for 1. E.g. state 3: AppState 3,
        // pending 1, broadcast, then the cached copy is set to 3.
        SpUtils.putInt("devcie_state", state);
        if (state != 2) {
            LogUtils.i(TAG, "重置连接状态");
            AppState.setConnectState(state);
            if (state != 1) {
                AppState.setPendingState(1);
            }
            notifyObservers(bltDevice);
        }
        updateCachedState(bltDevice);
    }

    public void updateCachedState(BltDevice bltDevice) {
        final String address = bltDevice.getDeviceIdentify();
        final int state = bltDevice.getDeviceConnectState();
        // Only a cached device with a state other than 2 is updated; the cached object takes the
        // state of the incoming one, which may be a different instance with the same identifier.
        if (!(devicesByAddress.containsKey(address) == true && state != 2)) {
            return;
        }
        BltDevice device = devicesByAddress.get(address);
        if (device.getDeviceConnectState() != state) {
            device.setDeviceConnectState(state);
        }
    }

    @Override
    public void notifyDeviceChanged(BltDevice device) {
        if (device == null) {
            return;
        }

        EventBusBean bean = new EventBusBean(12);
        bean.setObject(device);
        // Posted sticky, so subscribers that register later still receive the latest changed
        // device.
        EventBus.getDefault().postSticky(bean);
    }

    @Override
    public boolean isBusy() {
        // Busy means AppState is 1 or 2; whenever it reports busy it also sets pending state to 1.
        if (AppState.getDeviceState() == 1 ||
                AppState.getDeviceState() == 2) {
            LogUtils.w(TAG, "正在连接中111或已连接成功");
            AppState.setPendingState(1);
            return true;
        }

        return false;
    }

    @Override
    public BltDevice getLastDevice() {
        // With no last address, the map's last entry becomes the last device and lastAddress is
        // set in memory only, not in prefs. A stored address missing from the map yields null with
        // no fallback.
        if (TextUtils.isEmpty(lastAddress)) {
            List<BltDevice> objs = getAllDevices();
            if (objs != null && !objs.isEmpty()) {
                BltDevice bltDevice = objs.get(objs.size() - 1);
                lastAddress = bltDevice.getDeviceIdentify();
                return bltDevice;
            } else {
                return null;
            }
        }

        if (!devicesByAddress.containsKey(lastAddress)) {
            return null;
        }

        return devicesByAddress.get(lastAddress);
    }

    /**
     * 当前已连接的设备：最后使用的设备处于已连接（2）时为它，否则为 null。
     */
    public BltDevice getCurrentDevice() {
        BltDevice bltDevice = getLastDevice();
        return bltDevice != null && bltDevice.getDeviceConnectState() == 2 ? bltDevice : null;
    }

    @Override
    public List<BltDevice> getAllDevices() {
        // Returns null, not an empty list, when nothing is stored; getLastDevice checks for both.
        if (devicesByAddress.isEmpty()){
            return null;
        }
        List<BltDevice> list = new ArrayList<BltDevice>(0);
        for (String key : devicesByAddress.keySet()) {
            list.add(devicesByAddress.get(key));
        }
        return list;
    }

    @Override
    public void clearDevices() {
        // Clears memory and last_address only; entries in hisensor_devices remain and are loaded
        // again when the store is next created.
        devicesByAddress.clear();
        this.lastAddress = "";
        SpUtils.putString("last_address", "");
    }
}
