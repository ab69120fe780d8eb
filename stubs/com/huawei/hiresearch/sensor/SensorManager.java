package com.huawei.hiresearch.sensor;

import android.content.Context;

import com.huawei.hiresearch.sensor.config.SensorConfig;
import com.huawei.hiresearch.sensor.provider.HealthDataFile;
import com.huawei.hiresearch.sensor.provider.HealthProvider;
import com.huawei.hiresearch.sensor.provider.SportProvider;
import com.huawei.hiresearch.sensor.provider.UserProvider;

/**
 * Stands in for the research SDK's sensor manager: its providers answer from the health data file that the setting
 * vascular.health.data names, in place of the phone's health service.
 */
public class SensorManager {

    private static SensorManager instance;

    private final HealthProvider healthProvider;

    private final SportProvider sportProvider;

    private final UserProvider userProvider;

    private SensorManager(SensorConfig config) {
        HealthDataFile file = new HealthDataFile(System.getProperty("vascular.health.data"), config.getTimeout());
        healthProvider = new HealthProvider(file);
        sportProvider = new SportProvider(file);
        userProvider = new UserProvider(file);
    }

    public static synchronized void init(Context context, SensorConfig config) {
        instance = new SensorManager(config);
    }

    public static SensorManager getInstance() {
        return instance;
    }

    public static synchronized void destrory() {
        instance = null;
    }

    public HealthProvider getHealthProvider() {
        return healthProvider;
    }

    public SportProvider getSportProvider() {
        return sportProvider;
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }
}
