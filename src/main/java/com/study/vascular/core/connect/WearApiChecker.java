/*
 * Checks whether the wear engine client API level is supported by the installed service and
 * reports one integer result. A single shared instance holds an engine client, built at instance
 * creation, and a handler bound to the main looper. The check chains two asynchronous queries,
 * first the client level and then the service level. A single code reaches the callback through
 * that handler on the main thread, whether it comes from the level comparison or from either
 * failure.
 */
package com.study.vascular.core.connect;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.client.ServiceConnectionListener;
import com.huawei.wearengine.client.WearEngineClient;
import com.study.common.log.LogUtils;
import com.study.vascular.App;

/**
 * 运动健康开发服务能力情况检查。
 */
public class WearApiChecker {
    private static final String TAG = "WearApiChecker";

    /**
     * 检查结果回调。
     */
    public interface ApiCheckCallback {
        /**
         * @param errorCode HMS运动健康开发者服务接口API检测结果。正确结果为0，其余为异常结果。
         */
        void onCheckSuccess(int errorCode);
    }

    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread the task
     * listeners fire on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once per instance from the application context; its connection listener only logs
     * connect and disconnect.
     */
    private WearEngineClient wearEngineClient = HiWear.getWearEngineClient(App.getContext(), new ServiceConnectionListener() {
        @Override
        public void onServiceConnect() {
            LogUtils.i(TAG, "onServiceConnect");
        }

        @Override
        public void onServiceDisconnect() {
            LogUtils.w(TAG, "onServiceDisconnect");
        }
    });

    private WearApiChecker() {
    }

    public static synchronized WearApiChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on first access, so the instance and its engine client are
     * built lazily and only once.
     */
    private static class InstanceHolder {
        private static final WearApiChecker INSTANCE = new WearApiChecker();
    }


    /**
     * 检查华为sdk是否和子应用开发适配。
     *
     * @param callback 检查结果回调
     */
    public void checkApi(ApiCheckCallback callback) {
        // With no callback nothing is queried and no result is produced.
        if (callback == null) {
            return;
        }
        // The service level is requested only after the client level arrives, so both values exist
        // when they are compared.
        wearEngineClient
                .getClientApiLevel()
                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        handleClientApi(result);
                    }

                    private void handleClientApi(Integer clientLevel) {
                        LogUtils.i(TAG, "clientApi:" + clientLevel);
                        // Unboxed here so the comparison inside the nested runnables uses plain
                        // ints.
                        int clientValue = clientLevel;
                        wearEngineClient.getServiceApiLevel().addOnSuccessListener(new OnSuccessListener<Integer>() {
                            @Override
                            public void onSuccess(Integer serviceLevel) {
                                handleServiceApi(serviceLevel);
                            }

                            private void handleServiceApi(Integer serviceLevel) {
                                LogUtils.i(TAG, "serviceApi:" + serviceLevel);
                                int serviceValue = serviceLevel;
                                runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A client newer than the service fails the check: client
                                        // 5 and service 4 give 1004, while 4 and 5, or 5 and 5,
                                        // give 0.
                                        if (clientValue > serviceValue) {
                                            callback.onCheckSuccess(1004);
                                        } else {
                                            callback.onCheckSuccess(0);
                                        }
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (exception instanceof WearEngineException) {
                                            LogUtils.i(TAG, "checkApi WearEngineException");
                                            int mappedCode = ((WearEngineException) exception).getErrorCode();
                                            mappedCode = mapErrorCode(mappedCode);
                                            // Engine code 15 passes through mapErrorCode unchanged
                                            // and then becomes 1005; for example, code 2 gives
                                            // 1002 and code 12 gives -2.
                                            if (mappedCode == 15) {
                                                mappedCode = 1005;
                                            }
                                            callback.onCheckSuccess(mappedCode);
                                        } else {
                                            LogUtils.i(TAG, "checkApi OtherException");
                                            // Any failure that is not a WearEngineException is
                                            // reported as 1004.
                                            callback.onCheckSuccess(1004);
                                        }
                                    }
                                });
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Applies the same mapping as the service-level failure path:
                                // engine codes go through mapErrorCode, 15 becomes 1005, and other
                                // exceptions give 1004.
                                int code = exception instanceof WearEngineException
                                        ? mapErrorCode(((WearEngineException) exception).getErrorCode()) : 1004;
                                callback.onCheckSuccess(code == 15 ? 1005 : code);
                            }
                        });
                    }
                });
    }

    /**
     * 回调方法在主线程执行
     *
     * @param task 需要执行的task
     */
    public void runOnMain(Runnable task) {
        // Posts rather than runs directly, so the task executes later on the main thread even when
        // called from it.
        mainHandler.post(task);
    }

    /**
     * Translates engine error codes: 2 gives 1002 and 12 gives -2, and every other code is
     * returned as is.
     */
    private int mapErrorCode(int srcError) {
        switch (srcError) {
            case 2:
                return 1002;
            case 12:
                return -2;
            default:
                return srcError;
        }
    }
}
