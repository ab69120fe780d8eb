/*
 * Builds the lists of sport transporters that callers run as collection tasks. Both methods create
 * four new transporters in the same order: steps, ride, run, then motion sum.
 */
package com.study.vascular.model.sensor.sport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SportTaskFactory {
    private static final int TASK_NUM = 2;

    private SportTaskFactory() {
    }

    public static List<Runnable> getTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(TASK_NUM);
        allCollectTasks.add(new StepsDataTransporter());
        allCollectTasks.add(new RideDataTransporter());
        allCollectTasks.add(new RunDataTransporter());
        allCollectTasks.add(new SumMotionDataTransporter());
        return allCollectTasks;
    }

    /**
     * Holds the same four tasks as getTasks, re-typed as Callable elements by casting through
     * List<?>. The elements themselves are not converted, and each call returns new instances that
     * share no state with earlier lists.
     */
    public static <T> List<? extends Callable<T>> collectTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(TASK_NUM);
        allCollectTasks.add(new StepsDataTransporter());
        allCollectTasks.add(new RideDataTransporter());
        allCollectTasks.add(new RunDataTransporter());
        allCollectTasks.add(new SumMotionDataTransporter());
        return (List<? extends Callable<T>>) (List<?>) allCollectTasks;
    }
}
