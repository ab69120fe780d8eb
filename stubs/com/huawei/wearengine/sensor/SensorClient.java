package com.huawei.wearengine.sensor;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.SimulatedWatch;
import com.huawei.wearengine.device.Device;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the WearEngine SDK's sensor client (no registry serves the SDK). The simulated
 * watch lists PPG, ECG and ACC; a read streams the sample file in a loop, one batch every 100 ms
 * per sensor, on a thread of its own, at the rates the detector works with: ECG 500 Hz (50
 * values, as the list's first reading), PPG 100 Hz (10 values, as the channel-3 reading of the
 * list), ACC 100 Hz (10 x,y,z triples, as the reading's own values). With the setting
 * vascular.watch.stopAfterMs the watch stops sending after that many ms of reading: the ECG read
 * then ends with code 301 (data interrupted), as the SDK reports it.
 */
public class SensorClient {
    private static final int PERIOD_MS = 100;
    private ScheduledExecutorService reader;

    public Task<List<Sensor>> getSensorList(Device device) {
        List<Sensor> sensors = Arrays.asList(new Sensor("PPG", 1), new Sensor("ECG", 0), new Sensor("ACC", 2));
        return SimulatedWatch.answer(SimulatedWatch.check(device, true), sensors);
    }

    public synchronized Task<Void> asyncRead(Device device, List<Sensor> sensors, SensorReadCallback callback) {
        int error = SimulatedWatch.check(device, true);
        if (error == 0) {
            stop();
            final long start = System.currentTimeMillis();
            final long[] batch = {0};
            final long stopAfter = Long.getLong("vascular.watch.stopAfterMs", Long.MAX_VALUE);
            reader = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "wear-sensor-read");
                thread.setDaemon(true);
                return thread;
            });
            reader.scheduleAtFixedRate(() -> {
                long n = batch[0]++;
                for (Sensor sensor : sensors) {
                    if (n * PERIOD_MS < stopAfter) {
                        callback.onReadResult(0, read(sensor, n, start + n * PERIOD_MS));
                    } else if (n * PERIOD_MS - stopAfter < PERIOD_MS && sensor.getType() == 0) {
                        callback.onReadResult(301, read(sensor, n, start + n * PERIOD_MS));
                    }
                }
            }, 0, PERIOD_MS, TimeUnit.MILLISECONDS);
        }
        return SimulatedWatch.answer(error, null);
    }

    private static DataResult read(Sensor sensor, long n, long timestamp) {
        switch (sensor.getType()) {
            case 0:
                return DataResult.ofChannel(sensor, timestamp, SimulatedWatch.samples("ecg", n * 50, 50), 0);
            case 1:
                return DataResult.ofChannel(sensor, timestamp, SimulatedWatch.samples("ppg", n * 10, 10), 3);
            default:
                return new DataResult(sensor, timestamp, SimulatedWatch.samples("acc", n * 30, 30), 0,
                        Collections.<DataResult>emptyList());
        }
    }

    public synchronized Task<Void> stopAsyncRead(Device device, List<Sensor> sensors, SensorStopCallback callback) {
        int error = SimulatedWatch.check(device, true);
        if (error == 0) {
            stop();
            callback.onStopResult(0);
        }
        return SimulatedWatch.answer(error, null);
    }

    private void stop() {
        if (reader != null) {
            reader.shutdownNow();
            reader = null;
        }
    }
}
