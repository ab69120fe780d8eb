/*
 * Builds the lists of health transporters that callers run as collection tasks. Every call creates
 * new transporter instances, so lists from separate calls share no objects or per-task state.
 */
package com.study.vascular.model.sensor.health;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HealthTaskFactory {
    private static final int TASK_NUM = 5;

    private HealthTaskFactory() {
    }

    /**
     * Returns six tasks in a fixed order: blood pressure, blood sugar, heart rate, sleep, weight,
     * then SpO2.
     */
    public static List<Runnable> getTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(TASK_NUM);
        allCollectTasks.add(new BlPressureTransporter());
        allCollectTasks.add(new BlSugarDataTransporter());
        allCollectTasks.add(new HeartRateDataTransporter());
        allCollectTasks.add(new SleepDataTransporter());
        allCollectTasks.add(new WeightDataTransporter());
        allCollectTasks.add(new Spo2DataTransporter());
        return allCollectTasks;
    }

    /**
     * Returns only the heart-rate and sleep transporters, re-typed as Callable elements by casting
     * through List<?>; the elements themselves are not converted.
     */
    public static <T> List<? extends Callable<T>> collectTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(TASK_NUM);
        allCollectTasks.add(new HeartRateDataTransporter());
        allCollectTasks.add(new SleepDataTransporter());
        return (List<? extends Callable<T>>) (List<?>) allCollectTasks;
    }
}
