package com.huawei.wearengine;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.wearengine.common.WearEngineErrorCode;
import com.huawei.wearengine.device.Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in part of the WearEngine SDK (no registry serves it): the one simulated watch that the
 * Health app would reach. It exists only while the setting vascular.watch.samples names a
 * readable sample file (CSV, header ecg,ppg,acc_x,acc_y,acc_z, one row per ECG sample at 500 Hz;
 * ppg and acc are given on every fifth row, i.e. at 100 Hz). Without it, every call fails with
 * error code 2, as on a phone without the Health app and its watch.
 */
public final class SimulatedWatch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Device device;
    private static float[] ecg;
    private static float[] ppg;
    private static float[] acc;

    private SimulatedWatch() {
    }

    /**
     * @return the watch, or null when the setting names no readable file
     */
    public static synchronized Device get() {
        String path = System.getProperty("vascular.watch.samples");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        if (device == null) {
            load(path);
            device = new Device("SIM-WATCH-0001", "HUAWEI WATCH GT 2 Pro-SIM", "SIM-B19", 3);
        }
        return device;
    }

    private static void load(String path) {
        StringBuilder e = new StringBuilder(), p = new StringBuilder(), a = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] cols = line.split(",", -1);
                e.append(cols[0]).append(',');
                if (cols.length == 5 && !cols[1].isEmpty()) {
                    p.append(cols[1]).append(',');
                    a.append(cols[2]).append(',').append(cols[3]).append(',').append(cols[4]).append(',');
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("watch samples unreadable: " + path, ex);
        }
        ecg = floats(e);
        ppg = floats(p);
        acc = floats(a);
    }

    private static float[] floats(StringBuilder csv) {
        String[] parts = csv.toString().split(",");
        float[] values = new float[csv.length() == 0 ? 0 : parts.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    /**
     * Samples of one channel ("ecg", "ppg" or "acc"), taken in a loop from the file: count values
     * starting at from.
     */
    public static float[] samples(String channel, long from, int count) {
        float[] source = "ecg".equals(channel) ? ecg : "ppg".equals(channel) ? ppg : acc;
        float[] out = new float[count];
        for (int i = 0; i < count; i++) {
            out[i] = source[(int) ((from + i) % source.length)];
        }
        return out;
    }

    /**
     * @return 0 when the watch is there and the device asked for is this watch (or none is
     *         needed), else the error code the SDK would give
     */
    public static int check(Device asked, boolean needsDevice) {
        Device watch = get();
        return watch == null ? WearEngineErrorCode.ERROR_CODE_HEALTH_NOT_INSTALLED
                : needsDevice && asked == null ? WearEngineErrorCode.ERROR_CODE_INVALID_ARGUMENT
                : needsDevice && !watch.getUuid().equals(asked.getUuid())
                ? WearEngineErrorCode.ERROR_CODE_DEVICE_IS_NOT_CONNECTED : 0;
    }

    /**
     * A task completed on the main thread, as the SDK's are: the value, or the error code's
     * WearEngineException when error is not 0.
     */
    public static <T> Task<T> answer(int error, T value) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        MAIN.post(() -> {
            if (error == 0) {
                source.setResult(value);
            } else {
                source.setException(new WearEngineException(error));
            }
        });
        return source.getTask();
    }
}
