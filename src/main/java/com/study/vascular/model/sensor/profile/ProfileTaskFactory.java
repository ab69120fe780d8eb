/*
 * Both methods build a new one-element list holding a fresh ProfileDataTransporter; collectTasks
 * returns the same kind of list, re-typed as Callable elements by casting through List<?>.
 */
package com.study.vascular.model.sensor.profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProfileTaskFactory {
    private ProfileTaskFactory() {
    }

    public static List<Runnable> getTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(1);
        allCollectTasks.add(new ProfileDataTransporter());
        return allCollectTasks;
    }

    public static <T> List<? extends Callable<T>> collectTasks() {
        List<Runnable> allCollectTasks = new ArrayList<>(1);
        allCollectTasks.add(new ProfileDataTransporter());
        return (List<? extends Callable<T>>) (List<?>) allCollectTasks;
    }
}
