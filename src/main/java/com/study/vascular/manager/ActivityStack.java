/*
 * Keeps a process-wide stack of open activities so other code can find the top activity or one of
 * a given class, finish them all, or shut the app down. The stack is a static field created by the
 * private constructor, so getInstance() must be called before any instance method touches it.
 * pushActivity and removeActivity keep it in step with activity lifecycles, and exitApp finishes
 * everything before tearing down speech, session and logging state.
 */
package com.study.vascular.manager;

import android.annotation.TargetApi;
import android.app.Activity;

import com.study.common.log.LogUtils;
import com.study.common.utils.AppStatusUtils;

import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityStack {

    private static Stack<Activity> activityStack;
    private static volatile ActivityStack instance;
    private static boolean initialized;

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    /**
     * Double-checked locking: the volatile instance makes the unlocked first read see a fully
     * built object.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Returns the most recently pushed activity, or null when nothing is tracked.
     */
    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        Activity activity = activityStack.peek();
        return activity;
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Removes only the first occurrence, matched by equals; a null argument is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 判断Activity是否仍存活
     */
    @TargetApi(17)
    public <T extends Activity> boolean isActivityAlive(Class<T> cls) {
        // isDestroyed() exists only from API 17, hence the annotation; an activity counts as alive
        // only if it is tracked, not finishing and not destroyed.
        Activity targetActivity = findActivity(cls);
        return targetActivity != null && !targetActivity.isFinishing() && !targetActivity.isDestroyed();
    }

    /**
     * Matches the exact runtime class, so subclasses of cls are not found; iteration starts at the
     * bottom of the stack, so the oldest matching instance wins, and null is returned when none
     * match.
     */
    public <T extends Activity> T findActivity(Class<T> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // Activities are finished first, then speech and session are shut down, with session
        // logout running before clear.
        finishAllActivities();

        SpeechManager.getInstance().release();

        SessionManager.getInstance().logout();
        SessionManager.getInstance().clear();
        AppStatusUtils.setActive(false);


        // Flushes buffered logs last so the entries written by the steps above reach storage.
        LogUtils.flushXlog(true);
    }

    public void finishAllActivities() {
        LogUtils.i("ActivityManager", "ActivityManager->finishAllActivity");
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // The stack is cleared only after the loop, since removing entries while iterating a Stack
        // would throw ConcurrentModificationException.
        activityStack.clear();
    }

}
