/*
 * Reads sensor data from the current wearable through Wear Engine as one asynchronous chain.
 * startDetect queries the wear state, and a worn device leads to startSensorRead. That method
 * either starts asyncRead at once when the three sensors are cached, or fetches the sensor list
 * and re-enters through BridgeHandler. Each result is checked by sensor type and status code,
 * turned into a SensorItem and passed to the listener, while failures become error codes through
 * notifyError. The stopped flag and the handler's pending messages tie startDetect and stopDetect
 * together, and the sensor cache is kept between runs.
 */
package com.study.vascular.core.detect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.common.WearEngineErrorCode;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.monitor.MonitorClient;
import com.huawei.wearengine.monitor.MonitorData;
import com.huawei.wearengine.monitor.MonitorItem;
import com.huawei.wearengine.sensor.DataResult;
import com.huawei.wearengine.sensor.Sensor;
import com.huawei.wearengine.sensor.SensorClient;
import com.study.common.log.LogUtils;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.utils.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 使用华为Wear Engine定义到数据。
 */
public class WearEngineBridge implements DetectBridge {
    /**
     * Taken once in the constructor; every later session on this bridge uses this same device.
     */
    private Device device;
    /**
     * Cache of sensors keyed 0 for PPG, 1 for ECG and 2 for ACC; the keys fix the order
     * sensorList() builds, and the cache is kept across runs.
     */
    private LinkedHashMap<Integer, Sensor> sensorMap;
    private MonitorClient monitorClient;
    private SensorClient sensorClient;
    /**
     * Read by every data and error path before passing anything on; null makes them drop their
     * output.
     */
    private volatile DetectListener listener;

    /**
     * Becomes true once asyncRead has been requested and is never reset, so stopDetect skips
     * stopAsyncRead only if no read was ever started.
     */
    private boolean asyncReadStarted;
    /**
     * Checked by startSensorRead so a wear-state answer or handler restart arriving after
     * stopDetect does not start reading.
     */
    private boolean stopped;
    private BridgeHandler mHandler;
    /**
     * Reused for each log line in emitItem and emptied right after, so no new builder is made per
     * item.
     */
    private StringBuilder dataBuffer = new StringBuilder(200);
    /**
     * Records whether type 0 has delivered data in the current read; it decides whether status 301
     * for that type is reported.
     */
    private volatile boolean ppgReceived = false; 

    WearEngineBridge(Context context) {
        device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            LogUtils.e("WeDetectBridge", "DevicesManager获取的device为空了");
        }
        sensorClient = HiWear.getSensorClient(context);
        monitorClient = HiWear.getMonitorClient(context);
        sensorMap = new LinkedHashMap<>(3);
    }

    @Override
    public void setListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public void startDetect() {
        stopped = false;
        queryWearState(device);
    }

    private void queryWearState(Device device) {
        monitorClient.query(device, MonitorItem.MONITOR_ITEM_WEAR)
                .addOnSuccessListener((OnSuccessListener<MonitorData>) data -> onWearStateResult(device, data))
                .addOnFailureListener((OnFailureListener) e -> onQueryError(e));
    }

    private void onWearStateResult(Device device, MonitorData data) {
        int wearState = data.asInt();
        LogUtils.i("WeDetectBridge", "getWearState:" + wearState);
        // Only a wear state of 1 continues to sensor reading; any other value reports 2003.
        if (wearState == 1) {
            // 开始传感器检测
            startSensorRead(device);
        } else {
            notifyError(2003);
        }
    }

    private void onQueryError(Exception e) {
        LogUtils.e("WeDetectBridge", "query 失败" + e.getMessage());
        // The numeric code is recovered by parsing the exception message.
        notifyError(WearEngineErrorCode.getErrorCodeFromErrorMsg(e.getMessage()));
    }

    private void startSensorRead(Device device) {
        if (stopped) {
            LogUtils.i("WeDetectBridge", "慢点按,在走结束逻辑");
            return;
        }
        // Reset at every start, so a 301 from type 0 is ignored until that type's first successful
        // sample of this read.
        ppgReceived = false;
        // With all three sensors cached the list fetch is skipped; otherwise the fetch result
        // comes back through the handler, which calls this method again.
        if(hasAllSensors()) {
            startAsyncRead(device, sensorList());
            return;
        }
        if(mHandler == null) {
            // Created lazily; an android Handler built without a Looper argument binds to the
            // Looper of the thread running this line.
            mHandler = new BridgeHandler(this);
        }
        fetchSensors(device);
    }

    /**
     * @return 是否获取到了所有Sensor(3个)
     */
    private boolean hasAllSensors() {
        return sensorMap != null && sensorMap.size() == 3;
    }
    
    private void fetchSensors(Device device) {
        LogUtils.i("WeDetectBridge", "getDeviceSensors " + device.getUuid());
        sensorClient.getSensorList(device).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                saveSensors((List<Sensor>) o);
            }

            public void saveSensors(List<Sensor> sensorList) {
                // Clearing first means a fetch that lacks a sensor cannot keep a stale entry from
                // an earlier fetch.
                sensorMap.clear();

                LogUtils.i("WeDetectBridge", "getSensorList sensor size is: " + sensorList.size());

                for (Sensor sensor : sensorList) {
                    LogUtils.i("WeDetectBridge", "getSensorList sensor name is: " + sensor.getName()); 

                    if ("PPG".equals(sensor.getName())) {
                        sensorMap.put(0, sensor);
                    } else if ("ECG".equals(sensor.getName())) {
                        sensorMap.put(1, sensor);
                    } else if ("ACC".equals(sensor.getName())) {
                        sensorMap.put(2, sensor);
                    }
                }
                // Message 1 restarts startSensorRead, which now finds all three sensors; message 2
                // reports 3002. Posting through the handler lets stopDetect cancel a queued
                // restart.
                mHandler.sendEmptyMessage(sensorMap.size() == 3 ? 1 : 2);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int errorCode = WearEngineErrorCode.getErrorCodeFromErrorMsg(e.getMessage());
                LogUtils.e("WeDetectBridge", "getSensorList task submission error code: " + errorCode);
                notifyError(errorCode);
            }
        });
    }

    private void startAsyncRead(Device device, List<Sensor> sensorList) {
        LogUtils.i("WeDetectBridge", "getDeviceData " + device.getUuid());
        LogUtils.i("WeDetectBridge", "Sensor list: " + GsonUtils.getGson().toJson(sensorList));

        // The started flag is set right after the request is made, before its success or failure
        // is known; per-sensor results arrive through onAsyncData with their status code.
        sensorClient.asyncRead(device, sensorList, (i, dataResult) -> onAsyncData(i, dataResult))
                .addOnSuccessListener((OnSuccessListener<Void>) v -> onAsyncReadSuccess(v))
                .addOnFailureListener((OnFailureListener) e -> onAsyncReadError(e));
        asyncReadStarted = true;
    }
    
    private void onAsyncData(int i, DataResult dataResult) {
        handleEngineResult(dataResult, i);
    }

    private static void onAsyncReadSuccess(Void v) {
        LogUtils.i("WeDetectBridge", "asyncRead mission success");
    }

    private void onAsyncReadError(Exception e) {
        int errorCode = WearEngineErrorCode.getErrorCodeFromErrorMsg(e.getMessage());
        LogUtils.e("WeDetectBridge", errorCode + " asyncRead error " + e.getMessage());
        notifyError(errorCode);
    }

    /**
     * Dispatches by the sensor's own type, not by the sensorMap key. Example: type 0 with code 301
     * before any code 0 for that type is ignored, but after one it is reported; any other nonzero
     * code for any type is reported at once.
     */
    private void handleEngineResult(DataResult dataResult, int code) {
        int type = dataResult.getSensor().getType();
        LogUtils.i("WeDetectBridge", "handleEngineResult type:" + type + " code:" + code);
        switch (type) {
            case 0:
                if (code == 0) {
                    ppgReceived = true;
                    dispatchData(type, dataResult);
                } else if(code == 301) {
                    if (ppgReceived) {
                        notifyError(code);
                    }
                } else {
                    notifyError(code);
                }
                break;
            case 1:
                if (code == 0) {
                    dispatchData(type, dataResult);
                } else {
                    notifyError(code);
                }
                break;
            case 2:
                if (code == 0) {
                    dispatchData(type, dataResult);
                } else {
                    notifyError(code);
                }
                break;
        }
    }

    private void dispatchData(int type, DataResult dataResult) {
        switch (type) {
            case 0:
                // Type 0 uses only the first element of the result list; an empty list is logged
                // and skipped.
                List<DataResult> dataResultList = dataResult.asList();
                if (!dataResultList.isEmpty()) {
                    float[] values = dataResultList.get(0).asFloats();
                    SensorItem sensorItem = buildItem(type, values, dataResult.getTimestamp());

                    emitItem(sensorItem);
                } else {
                    LogUtils.w("WeDetectBridge", "ecg values中没有数据");
                }
                break;

            case 1:
                List<DataResult> list = dataResult.asList();
                if (list.isEmpty()) {
                    LogUtils.w("WeDetectBridge", "ppg values中没有数据");
                    return;
                }
                LogUtils.i("WeDetectBridge", "size:" + list.size());
                // 只取通道3的数据
                for (DataResult result : list) {
                    if (result.getChannel() == 3) {
                        float[] values = result.asFloats();
                        LogUtils.i("WeDetectBridge", values.length + " channel is: " + result.getChannel());
                        SensorItem sensorItem = buildItem(type, values, dataResult.getTimestamp());
                        emitItem(sensorItem);
                        break;
                    }
                }
                break;

            case 2:
                // Type 2 reads floats straight from the result, without a list.
                float[] values = dataResult.asFloats();
                SensorItem sensorItem = buildItem(type, values, dataResult.getTimestamp());
                emitItem(sensorItem);
                break;
        }
    }
    
    private SensorItem buildItem(int type, float[] values, long timeStamp) {
        SensorItem item = new SensorItem(values, timeStamp);
        item.setType(type);
        return item;
    }

    private void emitItem(SensorItem item) {
        final float[] values = item.getValues();
        LogUtils.i("WeDetectBridge",
                dataBuffer.append("数据: ")
                        .append(item.getType())
                        .append(" ")
                        .append(item.getTimestamp())
                        .append(" size:")
                        .append(values.length)
                        .append(" ")
                        .toString());
        dataBuffer.delete(0, dataBuffer.length());
        // A null listener means SingleDetector has detached, so the item is dropped.
        if(listener != null) {
            listener.onSensorItem(item);
        } else {
            // 可能走了结束逻辑了
            LogUtils.i("WeDetectBridge", "测量可能已经结束，不予外传");
        }
        
    }

    private void notifyError(int errorCode) {
        LogUtils.i("WeDetectBridge",  "notifyError " + errorCode);
        if(listener != null) {
            listener.onError(errorCode);
        }
    }
    
    private List<Sensor> sensorList() {
        // Builds the list by key 0, 1, 2, so with all three cached the order is PPG, ECG, ACC; it
        // relies on the keys running contiguously from 0.
        List<Sensor> sensorList = new ArrayList<>(sensorMap.size());
        for (int i = 0; i < sensorMap.size(); i++) {
            sensorList.add(sensorMap.get(i));
        }
        LogUtils.d("WeDetectBridge", "SensorList: " + GsonUtils.getGson().toJson(sensorMap));
        return sensorList;
    }

    @Override
    public void stopDetect() {
        stopped = true;
        LogUtils.i("WeDetectBridge", "stopDetect");
        if(mHandler != null) {
            // Dropping pending messages stops a queued restart or 3002 error from firing after
            // stop.
            mHandler.removeCallbacksAndMessages(null);
        }
        ppgReceived = false;
        if(!asyncReadStarted) {
            LogUtils.i("WeDetectBridge", "开始方法还没走,不用关了.");
            return;
        }
        // Stops with the same cached sensor list used to start; all outcomes are only logged, so
        // stop errors never reach the listener.
        sensorClient.stopAsyncRead(device, sensorList(), i -> onStopAsyncError(i))
                .addOnSuccessListener((OnSuccessListener<Void>) v -> onStopSuccess(v))
                .addOnFailureListener((OnFailureListener) e -> onStopError(e));
    }

    private static void onStopAsyncError(int i) {
        LogUtils.i("WeDetectBridge", "stopAsyncRead " + i);
    }

    private static void onStopSuccess(Void v) {
        LogUtils.i("WeDetectBridge", "stopAsyncRead success");
    }

    private static void onStopError(Exception e) {
        LogUtils.e("WeDetectBridge", "stopAsyncRead error " + e.getMessage());
    }

    private static class BridgeHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding the bridge alive; if the bridge has
         * been collected, the message is ignored.
         */
        private WeakReference<WearEngineBridge> ownerRef;

        BridgeHandler(WearEngineBridge bridge) {
            this.ownerRef = new WeakReference<>(bridge);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WearEngineBridge bridge = ownerRef.get();
            if(bridge != null) {
                if (msg.what == 1) {
                    bridge.startSensorRead(bridge.device);
                } else if (msg.what == 2) {
                    bridge.notifyError(3002);
                }
            }
        }
    }
}
