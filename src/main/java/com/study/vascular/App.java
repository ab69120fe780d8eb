/*
 * Process entry point that sets up shared services in onCreate, with logging and crash capture
 * ahead of the database, network, sensor, device-connection, session-parsing, algorithm and
 * statistics layers. Lifecycle callbacks count started activities. The first start after a
 * background spell begins polling, marks the user as in the app and reconnects the device, and the
 * last stop ends polling. Logout requests go to the session utility, and getContext exposes the
 * application context kept at startup.
 */
package com.study.vascular;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.createvascularalg.alg.CardiovascularAlg;
import com.huawei.hiresearch.bridge.HiResearchBridgeStack;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.sensor.SensorManager;
import com.study.common.http.ServiceFactory;
import com.study.common.log.LogUtils;
import com.study.common.statistics.PointReporter;
import com.study.common.statistics.StatisticsReporter;
import com.study.common.utils.Utils;
import com.study.vascular.manager.AppState;
import com.study.vascular.manager.CrashHandler;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.manager.PollingManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.model.sensor.SensorSyncManager;
import com.study.vascular.model.statistics.HwAnalyticsService;
import com.study.vascular.network.ApiInterceptorFactory;
import com.study.vascular.network.CertPinnerFactory;
import com.study.vascular.network.ClientInterceptorFactory;

import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.receiver.BleBroadcast;
import com.study.vascular.receiver.NetChangedReceiver;
import com.study.vascular.ui.callback.LoginOutCallback;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.DeviceInfoUtils;

import java.util.concurrent.TimeUnit;


import me.jessyan.progressmanager.ProgressManager;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application implements LoginOutCallback {

    private static final String TAG = "App";

    /**
     * Assigned at the start of onCreate; getContext returns null before then.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Utils and LogUtils are initialised first, before later steps in this method log through
        // LogUtils.
        Utils.init(this);
        LogUtils.init(this);
        //在提前初始化异常捕获
        CrashHandler.getInstance().init2(this);

        DatabaseManager.getInstance();


        registerNetReceiver();

        HiResearchBridgeStack.init(this, new ResearchBridgeStack(this, AppConfig.appKey));
        Logger.setDebugOpen(true);
        initRetrofit();

        SensorSyncManager.init(this);
        SpUtils.init(this, "vascular");
        // The key is spelled "devcie_state" and is written as 3 on every process start. SpUtils
        // must be initialised on the line above first.
        SpUtils.putInt("devcie_state", 3);
        // 在 SDK 初始化时注册前后台回调
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        initConnectService();
        /**
         * 本地存储回传解析
         */
        SessionManager.getInstance().init(ParseServerManager.getInstance());

        /**
         * 导入初始化算法
         */
        CardiovascularAlg.getInstance();
        LogUtils.i("app algVersion " + CardiovascularAlg.getAlgVersion() + " appVersion " + DeviceInfoUtils.getVersionName(this));

        registerBleReceiver();

        // Each reporter gets its own HwAnalyticsService; both must be set here before any track or
        // report call reaches them.
        StatisticsReporter.init(new HwAnalyticsService(this));
        PointReporter.init(new HwAnalyticsService(this));
    }

    private void registerBleReceiver() {
        BleBroadcast receiver = new BleBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Only broadcasters holding the BLUETOOTH permission can deliver to this receiver, and the
        // null handler runs it on the main thread.
        registerReceiver(receiver, filter, Manifest.permission.BLUETOOTH, null);
    }

    private void initConnectService() {
        DeviceManager.getInstance().init(this);
    }

    /**
     * Started minus stopped activities; zero means no activity of this app is started.
     */
    private int ackCnt = 0;
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            LogUtils.MayInitRepeat(getApplicationContext());
            // AppState's saving flag marks foreground entry as handled, so this work runs once per
            // return to the foreground rather than once per started activity. The flag is cleared
            // when the count drops back to zero.
            if (!AppState.isSavingFlag()) {
                LogUtils.i(TAG, "进入前台时调用的OutConn");
                PollingManager.getInstance().startPolling();
                SpUtils.putBoolean("KEY_IN_APP", true);
                DeviceManager.getInstance().reconnect();
                AppState.setSaving(true);
            }

            ackCnt++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            ackCnt--;
            // Reaching zero means the last started activity stopped, so the app is treated as in
            // the background.
            if (ackCnt == 0) {
                AppState.setSaving(false);
                PollingManager.getInstance().stopPolling();
                LogUtils.i(TAG, "进入后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The dialog is dismissed only when no activity is still started.
            if (ackCnt == 0) {
                PollingManager.getInstance().dismissDialog();
            }
        }
    };

    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Certificate pinning is left out in test mode.
        if (!AppConfig.isTestMode()) {
            builder.certificatePinner(CertPinnerFactory.createCertPinner());
        }
        // OkHttp runs application interceptors in the order they are added, so the API interceptor
        // sees each request before the client one.
        builder.addInterceptor(ApiInterceptorFactory.createInterceptor())
                .addInterceptor(ClientInterceptorFactory.createInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // The builder goes through ProgressManager before build, and the resulting client is the
        // one Retrofit uses below.
        final OkHttpClient okHttpClient = ProgressManager.getInstance()
                .with(builder)
                .build();
        ServiceFactory.getInstance(new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build());
    }

    private void registerNetReceiver() {
        NetChangedReceiver receiver = new NetChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter, Manifest.permission.ACCESS_NETWORK_STATE, null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so this teardown does
        // not run on real devices.
        SensorManager.destrory();
    }

    @Override
    public void onLoginOut(Activity activity) {
        // This is the SessionManager in the utils package, not the manager-package one initialised
        // in onCreate.
        com.study.vascular.utils.SessionManager.processLoginOut(activity);
    }


    public static Context getContext() {
        return sContext;
    }
}
