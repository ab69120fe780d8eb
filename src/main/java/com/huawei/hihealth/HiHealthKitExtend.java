/*
 * Singleton front end that binds to the health service and runs requests one at a time on a single
 * background thread. Request methods queue a Runnable on the executor, and that Runnable first
 * calls bindService. If apiAidl is null, bindService binds and waits on connectLock for up to five
 * seconds, until onServiceConnected stores the service interface and calls notifyAll. The request
 * then calls apiAidl with kitContext.a() and a callback object whose replies reach the caller, and
 * query replies are converted by handleQueryData. A context must have been stored through
 * getInstance before binding can happen, and onServiceDisconnected clears apiAidl so the next
 * request binds again.
 */
package com.huawei.hihealth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * hihealth extend api
 */
public final class HiHealthKitExtend implements ServiceConnection {
    /**
     * Static and volatile so that the executor thread sees the context stored by getInstance.
     * While it is null, binding is skipped and requests find apiAidl null.
     */
    static volatile com.huawei.hihealthkit.context.a_2 kitContext;

    /**
     * bindLock lets only one bind attempt run at a time. connectLock is the monitor that
     * onServiceConnected notifies after it stores apiAidl.
     */
    static final Object bindLock = new Object();
    static final Object connectLock = new Object();
    /**
     * Set only under connectLock in onServiceConnected and cleared in onServiceDisconnected. While
     * it is null, requests report code 1 to their callback.
     */
    j apiAidl;
    private CountDownLatch connectLatch;
    private volatile boolean latchArmed = false;
    /**
     * With one worker thread, queued requests run in submission order, and a request waiting five
     * seconds for a connection delays every request behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private HiHealthKitExtend() {
        // Queues an early bind attempt when the singleton is created, using the same steps as
        // bindService, so the first request may find apiAidl already set.
        this.executor.execute(new Runnable() {
            public final void run() {
                synchronized (bindLock) {
                    // Checked under bindLock, so a bind that has already connected is not
                    // repeated.
                    if (HiHealthKitExtend.this.apiAidl == null) {
                        Intent bindIntent = new Intent("com.huawei.health.action.KIT_SERVICE");
                        bindIntent.setClassName("com.huawei.health", "com.huawei.hihealthservice" + "." +
                                "HiHealthService");
                        bindIntent.setPackage("com.huawei.health");
                        try {
                            // If no context has been stored by the time this runs, the attempt
                            // returns without binding, and the first request will try again
                            // through bindService.
                            if (kitContext == null) {
                                return;
                            }
                            kitContext.bindService(bindIntent, HiHealthKitExtend.this, 1);
                        } catch (SecurityException e) {
                            Log.e("HiHealthKitExtend", "bindService exception" + e.getMessage());
                        }
                        synchronized (connectLock) {
                            try {
                                if (HiHealthKitExtend.this.apiAidl != null) {
                                    Log.i("HiHealthKitExtend", "bindService bind mApiAidl is not null");
                                    return;
                                } else {
                                    // Waits until onServiceConnected notifies or until 5000 ms
                                    // pass, whichever comes first.
                                    connectLock.wait(5000);
                                }
                            } catch (InterruptedException e) {
                                Log.e("HiHealthKitExtend", "bindService() InterruptedException = " + e
                                        .getMessage());
                            }
                        }
                        Log.i("HiHealthKitExtend", "bindService bind over mApiAidl is " + HiHealthKitExtend
                                .this.apiAidl);
                    }
                }
            }
        });
    }

    /**
     * Returns the shared instance, storing the given context if it is not null.
     *
     * @param context kit context used to bind the health service
     */
    public static synchronized HiHealthKitExtend getInstance(com.huawei.hihealthkit.context.a_2 context) {
        // A null context keeps any context stored earlier, so later callers can pass null once one
        // has been stored.
        if (context != null) {
            kitContext = context;
        }
        // The holder class is initialised on first use, so the constructor runs once, after this
        // call has already stored any context given.
        return SingletonHolder.INSTANCE;
    }

    // Binds to the health service if it is not connected yet and waits up to five seconds for the connection.
    static void bindService(HiHealthKitExtend owner) {
        synchronized (bindLock) {
            if (owner.apiAidl == null) {
                Intent bindIntent = new Intent("com.huawei.health.action.KIT_SERVICE");
                bindIntent.setClassName("com.huawei.health", "com.huawei.hihealthservice" + "." +
                        "HiHealthService");
                bindIntent.setPackage("com.huawei.health");
                try {
                    // With no context nothing can bind, and the caller then finds apiAidl null.
                    if (kitContext == null) {
                        return;
                    }
                    // Flag 1 is Context.BIND_AUTO_CREATE. A SecurityException is only logged, and
                    // the method still goes on to wait below.
                    kitContext.bindService(bindIntent, owner, 1);
                } catch (SecurityException e) {
                    Log.e("HiHealthKitExtend", "bindService exception" + e.getMessage());
                }
                synchronized (connectLock) {
                    try {
                        // Checked under connectLock, the same lock onServiceConnected holds while
                        // it sets apiAidl and notifies. This way a connection that arrived before
                        // the wait is seen here instead of the method waiting for a notify that
                        // has already passed.
                        if (owner.apiAidl != null) {
                            Log.i("HiHealthKitExtend", "bindService bind mApiAidl is not null");
                            return;
                        } else {
                            // Returns on notifyAll, after 5000 ms or on a spurious wakeup. apiAidl
                            // can still be null afterwards, and every caller checks it.
                            connectLock.wait(5000);
                        }
                    } catch (InterruptedException e) {
                        Log.e("HiHealthKitExtend", "bindService() InterruptedException = " + e
                                .getMessage());
                    }
                }
                Log.i("HiHealthKitExtend", "bindService bind over mApiAidl is " + owner.apiAidl);
            }
        }
    }

    /**
     * Attaches device details only when the record has a non-empty device_uniquecode. device_name
     * and device_model are passed as read and may be empty.
     */
    private static void attachDeviceInfo(HiHealthKitData resultKitData, com.huawei.hihealthkit.c.a_2 kitData) {
        String uniqueCode = resultKitData.a("device_uniquecode");
        if (TextUtils.isEmpty(uniqueCode)) {
            return;
        }
        String deviceName = resultKitData.a("device_name");
        String deviceModel = resultKitData.a("device_model");
        kitData.a(new com.huawei.hihealth.a.a_2(uniqueCode, deviceName, deviceModel));
    }

    void handleQueryData(int errorCode, int dataType, List<HiHealthKitData> datas,
                         List<com.huawei.hihealthkit.c.a_2> resultDatas) {
        // c.b.a_2.a decides how records of this dataType are converted. Kinds not listed below add
        // nothing to resultDatas.
        com.huawei.hihealthkit.c.b.a_2.a_3 handleType = com.huawei.hihealthkit.c.b.a_2.a(dataType);
        switch (handleType) {
            case POINT:
                if (datas != null) {
                    Log.i("HiHealthKitExtend", "handlePointData size = " + datas.size());
                    for (HiHealthKitData resultKitDatum : datas) {
                        // Each POINT record becomes a c.b_2 result built from a(), b(), c(), one
                        // value field and 0.
                        com.huawei.hihealthkit.c.b_2 queryResult = new com.huawei.hihealthkit.c.b_2(
                                resultKitDatum.a(), resultKitDatum.b(), resultKitDatum.c(),
                                dataType == 2104 ? resultKitDatum.f() : resultKitDatum.e(), 0);
                        attachDeviceInfo(resultKitDatum, queryResult);
                        resultDatas.add(queryResult);
                    }
                } else {
                    Log.i("HiHealthKitExtend", "point data null");
                }
                break;
            case SET:
            case SESSION:
            case SEQUENCE:
                // SET, SESSION and SEQUENCE records all share the map-based conversion.
                handleSetData(datas, resultDatas);
                break;
            default:
                break;
        }
        // Runs after conversion, so every result added above gets the code. For example, errorCode
        // 7 with dataType 7 calls a(7) on each result, while errorCode 0 with dataType 7 leaves
        // them untouched.
        if (errorCode == dataType) {
            applyErrorCode(resultDatas, errorCode);
        }
    }

    /**
     * Calls a(errorCode) on each result in the list, and an empty list is left as it is.
     */
    private static void applyErrorCode(List<com.huawei.hihealthkit.c.a_2> kitData, int errorCode) {
        Iterator iterator = kitData.iterator();

        while (iterator.hasNext()) {
            com.huawei.hihealthkit.c.a_2 kitDatum = (com.huawei.hihealthkit.c.a_2) iterator.next();
            kitDatum.a(errorCode);
        }

    }

    /**
     * Adds one c.c_2 result per record, built from a(), the record's map, b() and c(). A null list
     * adds nothing.
     */
    private void handleSetData(List<HiHealthKitData> resultKitData, List<com.huawei.hihealthkit.c.a_2> kitData) {
        if (resultKitData != null) {
            Log.i("HiHealthKitExtend", "handleSetData size = " + resultKitData.size());

            Iterator iterator = resultKitData.iterator();
            while (iterator.hasNext()) {
                HiHealthKitData resultKitDatum = (HiHealthKitData) iterator.next();
                // This map from d() is edited below and then handed to the result.
                Map queryMap = resultKitDatum.d();
                try {
                    // A String detail_data is removed and replaced by what
                    // HiHealthDataQueryOption.a_2.a returns for it. a runs after the remove, so if
                    // it throws IOException the key stays absent and the record is still added.
                    if (queryMap.containsKey("detail_data")) {
                        Object object = queryMap.get("detail_data");
                        if (object instanceof String) {
                            queryMap.remove("detail_data");
                            queryMap.put("detail_data",
                                    com.huawei.hihealthkit.HiHealthDataQueryOption.a_2.a((String) object));
                        }
                    }
                } catch (IOException e) {
                    Log.i("HiHealthKitExtend", "enter query ecgData " + "IOException");
                }
                com.huawei.hihealthkit.c.c_2 queryResult = new com.huawei.hihealthkit.c.c_2(resultKitDatum.a(),
                        queryMap, resultKitDatum.b(), resultKitDatum.c());
                attachDeviceInfo(resultKitDatum, queryResult);
                kitData.add(queryResult);
            }
        }
    }

    /**
     * Keeps the first occurrence of each type in input order, and null or empty input gives an
     * empty array. For example, {3, 1, 3, 2, 1} gives {3, 1, 2}.
     */
    private static int[] removeDuplicates(int[] types) {
        if (types != null && types.length != 0) {
            ArrayList transTypesList = new ArrayList(10);
            int[] source = types;
            int length = types.length;

            int transTypes;
            int index;
            for (index = 0; index < length; ++index) {
                transTypes = source[index];
                // The int is boxed to Integer, so contains compares by value. Each check scans the
                // list, so the cost grows with the square of the length.
                if (!transTypesList.contains(transTypes)) {
                    transTypesList.add(transTypes);
                }
            }

            int[] transTypes1 = new int[transTypesList.size()];

            for (index = 0; index < transTypes1.length; ++index) {
                transTypes1[index] = ((Integer) transTypesList.get(index)).intValue();
            }

            return transTypes1;
        } else {
            return new int[0];
        }
    }

    /**
     * Returns at once. The query runs on the executor, and its outcome reaches dataCallback
     * through AggregateQueryTask and AggregateQueryCallback.
     */
    public final void execAggregateQuery(HiHealthAggregateQuery query, int queryType,
                                         com.huawei.hihealth.c.a_2 dataCallback) {
        Log.i("HiHealthKitExtend", "enter execQuery");
        this.executor.execute(new AggregateQueryTask(this, dataCallback, query, queryType));
    }

    /**
     * Same flow as execAggregateQuery but for plain data queries, through DataQueryTask.
     */
    public final void execQuery(HiHealthDataQuery query, int queryType, com.huawei.hihealth.c.a_2 dataCallback) {
        Log.i("HiHealthKitExtend", "enter execQuery");
        this.executor.execute(new DataQueryTask(this, dataCallback, query, queryType));
    }

    /**
     * callback is used without a null check on every outcome, so it must not be null. Replies from
     * the service come through KitCallback, which runs codes through b.a_2.a.
     */
    public final void startReadingHeartRate(final com.huawei.hihealthkit.c.a.b_2 callback) {
        this.executor.execute(new Runnable() {
            public final void run() {
                bindService(HiHealthKitExtend.this);

                if (HiHealthKitExtend.this.apiAidl == null) {
                    // Code 1 when there is no connection and code 4 when the call throws. These
                    // are passed unmapped, unlike KitCallback's replies.
                    callback.onResult(1);
                    Log.w("HiHealthKitExtend", "startReadingHeartRate mApiAidl is null");
                } else {
                    try {
                        HiHealthKitExtend.this.apiAidl.a(kitContext.a(), new KitCallback(HiHealthKitExtend
                                .this, "startReadingHeartRate", callback));
                        Log.i("HiHealthKitExtend", "startReadingHeartRate end");
                    } catch (RemoteException e) {
                        Log.e("HiHealthKitExtend", "startReadingHeartRate RemoteException");
                        callback.onResult(4);
                    } catch (Exception e) {
                        Log.e("HiHealthKitExtend", "startReadingHeartRate Exception");
                        callback.onResult(4);
                    }
                }

            }
        });
    }

    public final void startRealTimeSportData(com.huawei.hihealthkit.c.a.c_2 callback) {
        Log.i("HiHealthKitExtend", "startRealTimeSportData");
        // A null callback is refused here because StartSportTask reports every failure to it.
        if (callback == null) {
            Log.w("HiHealthKitExtend", "startRealTimeSportData callback is null");
            return;
        }

        this.executor.execute(new StartSportTask(this, callback));
    }

    public final void requestAuthorization(int[] writeTypes, int[] readTypes,
                                           com.huawei.hihealthkit.b.b_2 callback) {
        // Both arrays are de-duplicated before queuing, and a null array becomes an empty array.
        int[] transWriteTypes = removeDuplicates(writeTypes);
        int[] transReadTypes = removeDuplicates(readTypes);
        this.executor.execute(new AuthorizationTask(this, callback, transWriteTypes, transReadTypes));
    }

    public final void stopReadingHeartRate(final com.huawei.hihealthkit.c.a.b_2 callback) {
        this.executor.execute(new Runnable() {
            public final void run() {
                bindService(HiHealthKitExtend.this);

                if (HiHealthKitExtend.this.apiAidl == null) {
                    callback.onResult(1);
                    Log.w("HiHealthKitExtend", "stopReadingHeartRate mApiAidl is null");
                } else {
                    try {
                        // Same flow as startReadingHeartRate, but it calls apiAidl.b.
                        HiHealthKitExtend.this.apiAidl.b(kitContext.a(), new KitCallback(HiHealthKitExtend
                                .this, "stopReadingHeartRate", callback));
                        Log.i("HiHealthKitExtend", "stopReadingHeartRate end");
                    } catch (RemoteException e) {
                        Log.e("HiHealthKitExtend", "stopReadingHeartRate RemoteException");
                        callback.onResult(4);
                    } catch (Exception e) {
                        Log.e("HiHealthKitExtend", "stopReadingHeartRate Exception");
                        callback.onResult(4);
                    }
                }

            }
        });
    }

    public final void stopRealTimeSportData(com.huawei.hihealthkit.c.a.c_2 callback) {
        Log.i("HiHealthKitExtend", "stopRealTimeSportData");
        if (callback == null) {
            Log.w("HiHealthKitExtend", "stopRealTimeSportData callback is null");
            return;
        }

        // StopSportTask reports every failure to callback, which is why null is refused above.
        this.executor.execute(new StopSportTask(this, callback));
    }

    public final void startReadingRri(final com.huawei.hihealthkit.c.a.b_2 callback) {
        this.executor.execute(new Runnable() {
            public final void run() {
                bindService(HiHealthKitExtend.this);

                if (HiHealthKitExtend.this.apiAidl == null) {
                    callback.onResult(1);
                    Log.w("HiHealthKitExtend", "startReadingRri mApiAidl is null");
                } else {
                    try {
                        // Same flow as startReadingHeartRate, but it calls apiAidl.c and logs
                        // under the startReadingRRI label.
                        HiHealthKitExtend.this.apiAidl.c(kitContext.a(), new KitCallback(HiHealthKitExtend
                                .this, "startReadingRRI", callback));
                        Log.i("HiHealthKitExtend", "startReadingRRI end");
                    } catch (RemoteException e) {
                        Log.e("HiHealthKitExtend", "startReadingRRI RemoteException");
                        callback.onResult(4);
                    } catch (Exception e) {
                        Log.e("HiHealthKitExtend", "startReadingRRI Exception");
                        callback.onResult(4);
                    }
                }

            }
        });
    }

    public final void stopReadingRri(final com.huawei.hihealthkit.c.a.b_2 callback) {
        this.executor.execute(new Runnable() {
            public final void run() {
                bindService(HiHealthKitExtend.this);

                if (HiHealthKitExtend.this.apiAidl == null) {
                    callback.onResult(1);
                    Log.w("HiHealthKitExtend", "stopReadingRri mApiAidl is null");
                } else {
                    try {
                        // Same flow as startReadingHeartRate, but it calls apiAidl.d.
                        HiHealthKitExtend.this.apiAidl.d(kitContext.a(), new KitCallback(HiHealthKitExtend
                                .this, "stopReadingRRI", callback));
                        Log.i("HiHealthKitExtend", "stopReadingRRI end");
                    } catch (RemoteException e) {
                        Log.e("HiHealthKitExtend", "stopReadingRRI RemoteException");
                        callback.onResult(4);
                    } catch (Exception e) {
                        Log.e("HiHealthKitExtend", "stopReadingRRI Exception");
                        callback.onResult(4);
                    }
                }

            }
        });
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("HiHealthKitExtend", "onServiceConnected");
        j kitExtendAidl = null;
        // Holds the package name PackageManager gives for the calling uid, and it stays null if
        // there is no PackageManager or the lookup throws.
        String callerChecked = null;
        try {
            int callerUid = Binder.getCallingUid();
            if (kitContext == null) {
                // Returning here leaves apiAidl null and sends no notify, so a waiting bindService
                // runs until its timeout.
                return;
            }
            PackageManager pm = kitContext.getPackageManager();
            if (pm != null) {
                callerChecked = pm.getNameForUid(callerUid);
                Log.d("HiHealthKitExtend", "getCallingUid uid:" + callerUid + " packageName:" + callerChecked);
            }

            // The bound binder is asked for the binder named KIT_EXTEND, which is then wrapped as
            // the interface stored in apiAidl.
            d_2 discoveryBinder = com.huawei.hihealth.d_2.a_2.a(iBinder);
            IBinder extendBinder = discoveryBinder.a("KIT_EXTEND");
            Log.i("HiHealthKitExtend", "binder: " + extendBinder);
            kitExtendAidl = com.huawei.hihealth.j.a_2.a(extendBinder);
        } catch (Exception e) {
            Log.w("HiHealthKitExtend", "onServiceConnected Exception");
        }

        synchronized (connectLock) {
            // When the interface is missing, nothing is notified, and waiters return only after
            // their five-second timeout.
            if (kitExtendAidl == null) {
                Log.w("HiHealthKitExtend", "onServiceConnected error !");
            } else {
                this.apiAidl = kitExtendAidl;
                try {
                    // The service gets the package name, or "" when it is null, and then the value
                    // from hihealthkit.a.b_2.a(kitContext). A RemoteException here is only logged,
                    // and apiAidl stays set.
                    this.apiAidl.b(callerChecked == null ? "" : callerChecked);
                    this.apiAidl.a(String.valueOf(com.huawei.hihealthkit.a.b_2.a(kitContext)));
                } catch (RemoteException e) {
                    Log.e("HiHealthKitExtend", "setKitVersion RemoteException");
                }
                // notifyAll wakes every thread waiting in bindService, and each of them then sees
                // apiAidl set.
                connectLock.notifyAll();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("HiHealthKitExtend", "onServiceDisconnected");
        if (this.connectLatch != null && this.latchArmed) {
            Log.i("HiHealthKitExtend", "onServiceDisconnected() latch countDown");
            this.connectLatch.countDown();
        }

        // With apiAidl cleared, the next request calls bindService again before it uses the
        // service.
        this.apiAidl = null;
    }

    /**
     * Loaded on the first getInstance call, which runs the constructor and its early bind attempt.
     */
    static final class SingletonHolder {
        public static final HiHealthKitExtend INSTANCE = new HiHealthKitExtend();
    }
}
