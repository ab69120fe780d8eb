/*
 * Pairs sensor batches by arrival order. Each type has its own queue, and a RawData is built only
 * when all three queues hold a batch, taking the oldest batch from each. Both methods lock the
 * instance, so batches arriving from different threads are queued and paired one at a time.
 */
package com.study.vascular.core.detect;

import com.study.common.log.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * 三路传感器各来一批（约 100ms）就拼成一个 RawData 交出；某一路积压超过 1 秒（10 批）而另一路
 * 一直没有数据时，按 Wear Engine 的 301（数据中断）报错。
 */
public class DataProcessor implements DataDisposer {
    private static final int MAX_PENDING = 10;
    private final ErrorListener listener;
    /**
     * 按传感器类型：0 ECG，1 PPG，2 ACC
     */
    private final List<ArrayDeque<SensorItem>> pending = new ArrayList<>(3);

    public DataProcessor(ErrorListener listener) {
        this.listener = listener;
        for (int i = 0; i < 3; i++) {
            pending.add(new ArrayDeque<>());
        }
    }

    @Override
    public synchronized void process(SensorItem sensorItem) {
        int type = sensorItem.getType();
        // Batches of an unknown type are dropped without an error.
        if (type < 0 || type > 2) {
            return;
        }
        pending.get(type).add(sensorItem);
        for (ArrayDeque<SensorItem> items : pending) {
            if (items.isEmpty()) {
                // Only the queue that just grew is checked. For example, an 11th queued ECG batch
                // with PPG empty reports 301, and each further ECG batch reports it again.
                if (pending.get(type).size() > MAX_PENDING) {
                    LogUtils.e("DataProcessor", "传感器数据中断 " + type);
                    listener.onDisposeError(301);
                }
                return;
            }
        }
        RawData data = new RawData();
        SensorItem ecg = pending.get(0).poll();
        SensorItem ppg = pending.get(1).poll();
        SensorItem acc = pending.get(2).poll();
        data.ecgData = toInts(ecg.getValues());
        data.ecgTimeStamp = ecg.getTimestamp();
        data.ppgData = toInts(ppg.getValues());
        data.ppgTimeStamp = ppg.getTimestamp();
        data.accData = toInts(acc.getValues());
        data.accTimeStamp = acc.getTimestamp();
        listener.onBridgeData(data);
    }

    private static List<Integer> toInts(float[] values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (float value : values) {
            // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
            list.add(Math.round(value));
        }
        return list;
    }

    @Override
    public synchronized void reset() {
        for (ArrayDeque<SensorItem> items : pending) {
            items.clear();
        }
    }
}
