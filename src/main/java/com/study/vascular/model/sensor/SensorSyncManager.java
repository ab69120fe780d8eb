/*
 * Runs the periodic sensor sync. start() reads the stored time of the last run and returns if half
 * a day has not passed. Otherwise it merges the profile, health and sport Runnable tasks and runs
 * them all at once on a fresh low-priority pool, where each task queries and uploads its own data
 * type. It then records the current time. doStart() is a second path: it collects Callable results
 * from the health and sport factories with invokeAll on a blocking background thread, then sends
 * them as one batch through SensorUploader2. requestAuth() and init() set up authorisation and the
 * sensor SDK before any of this.
 */
package com.study.vascular.model.sensor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hiresearch.sensor.SensorManager;
import com.huawei.hiresearch.sensor.config.SensorConfig;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.study.common.log.LogUtils;
import com.study.vascular.model.sensor.health.HealthTaskFactory;
import com.study.vascular.model.sensor.profile.ProfileTaskFactory;
import com.study.vascular.model.sensor.sport.SportTaskFactory;
import com.study.vascular.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. start() runs the sync at most once per twelve hours, fetching all data
 * types on pool threads and uploading each type on its own.
 */
public class SensorSyncManager {

    private static final String TAG = "SensorSyncManager";

    /**
     * 86,400,000 / 2 = 43,200,000 ms. SensorTransporter also uses it to shift every query window
     * back by twelve hours.
     */
    static final long HALF_DAY = 24 * 60 * 60 * 1000L / 2;

    /**
     * The SharedPreferences key that holds the time start() last ran. It is separate from the
     * per-type keys the transporters read.
     */
    private static final String KEY_SENSOR_SYNC = "sensor_sync_time";

    /**
     * Only the initial capacity of the task lists; a list grows if the factories return more
     * tasks.
     */
    private static final int TASK_COUNT = 12;

    private SensorSyncManager() {
    }

    public static void init(Context context) {
        SensorConfig sensorConfig = new SensorConfig();
        SensorManager.init(context, sensorConfig);
    }

    /**
     * The Holder class is initialised on the first call, and JVM class initialisation makes
     * creating the single instance thread-safe.
     */
    public static SensorSyncManager getInstance() {
        return SensorSyncManager.Holder.INSTANCE;
    }

    /**
     * 申请授权
     *
     * @param activity 发起授权的 Activity
     */
    public static void requestAuth(Activity activity) {
        // 打开授权页面
        LogUtils.i("SensorSyncManager","Sensor授权");
        // Both scopes are read-only: one for sport data and one for heart health and sleep data.
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope("https://www.huawei.com/healthkit/extend/sport.read"));
        scopeList.add(new Scope("https://www.huawei.com/healthkit/extend/hearthealthsleep.read"));

        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setScopeList(scopeList)
                .createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        // The sign-in result is delivered to the activity's onActivityResult with request code
        // 1003.
        activity.startActivityForResult(authService.getSignInIntent(), 1003);
    }

    public void start() {
        // The timestamp is written as soon as the tasks are submitted, so a run whose queries or
        // uploads fail still blocks the next run for twelve hours.
        if (!shouldStart()) {
            return;
        }
        LogUtils.i(TAG, "触发Sensor同步");
        // 所有类型的任务各自查询并逐类上传
        startAll();
        //同步时间
        SpUtils.putLong(KEY_SENSOR_SYNC, System.currentTimeMillis());
    }

    private void startAll() {
        //合并所有任务
        List<Runnable> transporters = new ArrayList<>(TASK_COUNT);
        // Each of these Runnables queries one data type in run() and hands its data to
        // SensorUploader itself, so nothing is collected here.
        transporters.addAll(ProfileTaskFactory.getTasks());
        transporters.addAll(HealthTaskFactory.getTasks());
        transporters.addAll(SportTaskFactory.getTasks());
        //创建线程池
        ThreadPoolExecutor threadPool = createThreadPool(transporters.size());
        //核心线程空闲超时后可销毁
        threadPool.allowCoreThreadTimeOut(true);
        exeTasks(threadPool, transporters);
        //所有的任务都加完了
        threadPool.shutdown();
    }

    /**
     * Sizing the core to the task count avoids queueing; a size of 0 still gives a valid pool with
     * core 0 and max 1.
     */
    private static ThreadPoolExecutor createThreadPool(int maxQueueSize) {
        // 保持线程存活的时间
        final int KEEP_ALIVE_TIME = 5;
        // 阻塞队列
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(maxQueueSize + 1);
        // 线程工厂
        final ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                LogUtils.i(TAG, "创建线程");
                Thread thread = new Thread(r);
                // Priority 2 is below the default of 5, so sync threads lose to normal-priority
                // work.
                thread.setPriority(2);
                return thread;
            }
        };
        //创建线程池 同时开始执行所有任务
        return new ThreadPoolExecutor(
                maxQueueSize, maxQueueSize + 1,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                taskQueue,
                factory
        );
    }

    private void exeTasks(ThreadPoolExecutor threadPall, List<Runnable> tasks) {
        for (Runnable t : tasks) {
            // The pool was sized to this list, so no call here is queued or rejected.
            threadPall.execute(t);
        }
    }

    /**
     * 距离上次同步是否已超过半天
     *
     * @return 是否需要同步
     */
    private boolean shouldStart() {
        //上次同步的时间
        long syncTime = SpUtils.getLong(KEY_SENSOR_SYNC, -1L);
        LogUtils.i(TAG, "time:" + syncTime);
        // The default of -1 marks a key that was never written.
        if (syncTime < 0) {
            //从来没同步过
            return true;
        } else {
            //获取当前时间
            long now = System.currentTimeMillis();
            //差值大于12小时
            if ((now - syncTime) > HALF_DAY) {
                LogUtils.i(TAG, "满足12小时");
                return true;
            } else {
                LogUtils.i(TAG, "距离上次同步不足12小时");
                return false;
            }
        }
    }

    private void doStart() {
        // The work runs on its own thread because invokeAll and future.get block. Either caught
        // exception ends the run without uploading anything.
        new Thread(() -> {
            try {
                //收集所有任务的结果
                List<Result> result = obtainTaskResults();
                new SensorUploader2(result).upload();
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "线程被中断 " + Log.getStackTraceString(e));
            } catch (ExecutionException e) {
                LogUtils.e(TAG, "线程运行时异常 " + Log.getStackTraceString(e));
            }
        }).start();
    }

    //阻塞执行所有数据获取任务并收集结果
    private List<Result> obtainTaskResults() throws InterruptedException, ExecutionException {

        //合并所有任务
        List<Callable<Result>> callables = new ArrayList<>(TASK_COUNT);
        callables.addAll(HealthTaskFactory.collectTasks());
        callables.addAll(SportTaskFactory.collectTasks());

        //创建线程池,同时执行所有任务
        int len = callables.size();
        ThreadPoolExecutor threadPool = createThreadPool(len);

        LogUtils.i(TAG, "等待数据获取任务完成...");
        // Blocks until every callable returns, and each call() itself waits on its latch for the
        // query callback.
        List<Future<Result>> futures = threadPool.invokeAll(callables);
        LogUtils.i(TAG, "数据获取任务全部结束");
        List<Result> dataResults = new ArrayList<>(len);
        for (Future<Result> future : futures) {
            // get() does not block after invokeAll. A callable that threw is rethrown here as
            // ExecutionException, which abandons all the results.
            Result result = future.get();
            // A null result means there was no query or the data was empty, so that type is left
            // out of the batch upload.
            if (result != null) {
                dataResults.add(result);
            }
        }
        LogUtils.w(TAG, "最终有 " + dataResults.size() + " 种数据成功获取到。");
        return dataResults;
    }

    private static class Holder {
        private static final SensorSyncManager INSTANCE = new SensorSyncManager();
    }

}
