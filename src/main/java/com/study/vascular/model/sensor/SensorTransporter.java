/*
 * Base class for fetching one sensor data type. A subclass supplies the query and the type name,
 * and usually builds its window with getSyncTimestamps(). Used as a Runnable, it subscribes and
 * passes each non-empty response to SensorUploader. Used as a Callable, it gathers the response
 * into a list, blocks on a latch until the callback runs, and returns it as a Result. mStartTime,
 * set when the window is built, becomes the per-type timestamp that is saved after a successful
 * upload.
 */
package com.study.vascular.model.sensor;

import io.reactivex.Observable;

import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.transformer.MainTransformer;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.study.common.log.LogUtils;
import com.study.vascular.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public abstract class SensorTransporter<T> implements Runnable, Callable<Result> {

    static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    static final long ONE_WEEK = 7 * ONE_DAY;
    /**
     * A fixed 30 days, which is 2,592,000,000 ms.
     */
    static final long ONE_MONTH = 30 * ONE_DAY;

    /**
     * Taken from the runtime subclass, so the logs name the concrete transporter.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * The "now" captured in getSyncTimestamps, later saved as this type's last-sync time. It stays
     * 0 if a subclass builds its query without that method.
     */
    private long mStartTime;

    //锁存器  计数器
    private CountDownLatch mLatch = new CountDownLatch(1);

    protected SensorTransporter() {
    }

    @Override
    public void run() {
        queryData();
    }

    /**
     * The method returns right after subscribing; all handling happens in the callbacks.
     */
    private void queryData() {
        //先调用子类的 build query方法获取 查询对象
        Observable<? extends MessageDataResponse> query = buildQuery();
        // A null query means the subclass has nothing to fetch, so the task ends without logging
        // or uploading.
        if (query == null) {
            return;
        }
        query.compose(new MainTransformer<>()).subscribe(
                response -> {
                    if (response.getSuccess()) {
                        //数据获取成功
                        List objects;
                        if (isResponseListData()) {
                            objects = (List) response.getData();
                        } else {
                            objects = new ArrayList<>(1);
                            objects.add(response.getData());
                        }
                        // An empty result skips the upload, so this type's stored timestamp is
                        // unchanged and the next run queries from the same start again.
                        if (objects != null && !objects.isEmpty()) {
                            LogUtils.i(tag, "数据获取成功");
                            upload(objects);
                        } else {
                            LogUtils.i(tag, "数据为空。");

                        }
                    } else {
                        LogUtils.i(tag, "数据获取失败 " + response.getCode() + " " + response.getMessage());
                    }
                },
                throwable -> {
                    LogUtils.i(tag, "数据获取异常 " + throwable.getMessage());
                }
        );
    }

    protected void upload(List<? extends SensorData> list) {
        LogUtils.i(tag, "upload数据量：" + list.size());
        //传递参数给uploader
        Result result = new Result(getDataType(),mStartTime);
        new SensorUploader(result).upload(list);
    }

    @Override
    public Result call() throws Exception {

        //先调用子类的 build query方法获取 查询对象
        Observable<? extends MessageDataResponse> query = buildQuery();
        if (query == null) {
            return null;
        }

        //数据集合
        List datas = new ArrayList<>();

        query.compose(new MainTransformer<>()).subscribe(
                response -> {
                    if (response.getSuccess()) {
                        //数据获取成功
                        List objects;
                        if (isResponseListData()) {
                            objects = (List) response.getData();
                        } else {
                            //响应只有单条数据时包装成列表
                            objects = new ArrayList<>(1);
                            objects.add(response.getData());
                        }
                        if (objects != null && !objects.isEmpty()) {
                            LogUtils.i(tag, "数据获取成功,总共" + objects.size() + "条");
                            datas.addAll(objects);
                        } else {
                            LogUtils.i(tag, "数据为空。");
                        }
                    } else {
                        LogUtils.i(tag, "数据获取失败 " + response.getCode() + " " + response.getMessage());
                    }
                    // The latch is counted down on both the success and the error callback, so a
                    // failed query still releases await().
                    mLatch.countDown();
                },
                throwable -> {
                    LogUtils.i(tag, "数据获取异常 " + throwable.getMessage());
                    mLatch.countDown();
                }
        );

        //等待查询回调结束
        mLatch.await();
        LogUtils.i(tag, "任务结束");
        //没有获取到数据则返回null
        return datas.isEmpty() ? null : new Result(getDataType(), mStartTime,datas);
    }


    protected abstract Observable<? extends MessageDataResponse> buildQuery();

    protected abstract String getDataType();


    /**
     * Override to return false when getData() is a single object rather than a List; it is then
     * wrapped in a one-element list.
     */
    protected boolean isResponseListData() {
        return true;
    }

    /**
     * Worked example with now N: when never synced, the window is N-7d-12h to N-12h. When the
     * stored time S is 40 days old, it is clamped to N-30d-12h to N-12h. A later run starts at the
     * saved N minus 12h, which is exactly where the previous window ended.
     */
    protected DataQuery getSyncTimestamps() {
        long now = System.currentTimeMillis();
        // 本地保存的该数据类型上次同步的时间
        long startTime = SpUtils.getLong(getDataType(), -1L);

        if (startTime < 0) {
            //之前从来没有获取过，取最近一周
            startTime = now - ONE_WEEK;
        } else {
            if ((now - startTime) > ONE_MONTH) {
                //大于一个月，最近一个月
                startTime = now - ONE_MONTH;
            }
        }
        //查询区间整体提前半天
        startTime = startTime - SensorSyncManager.HALF_DAY;

        long endTime = now - SensorSyncManager.HALF_DAY;
        // The unshifted current time is kept, so the next window starts at this value minus
        // HALF_DAY.
        mStartTime = now;
        DataQuery dataQuery = new DataQuery();
        dataQuery.setStartTime(startTime);
        dataQuery.setEndTime(endTime);
        LogUtils.i(tag, "startTime:" + startTime + ", endTime:" + endTime);
        return dataQuery;
    }


}
