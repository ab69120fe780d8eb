package com.huawei.hihealthservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.HiHealthKitData;
import com.huawei.hihealth.c_2;
import com.huawei.hihealth.d_2;
import com.huawei.hihealth.e_2;
import com.huawei.hihealth.h;
import com.huawei.hihealth.j;
import com.huawei.hihealth.l;
import com.huawei.hihealth.m;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Huawei Health app's health service (com.huawei.health, action
 * com.huawei.health.action.KIT_SERVICE), which the app binds through HiHealthKitExtend. It answers
 * in process from the health data file that the setting vascular.health.data names (JSON: each
 * array member of the top object holds records {"type", "startTime", "endTime", other fields},
 * "device" is the source device of all of them). Without the file, calls answer code 1002 (no
 * data source). The host binds it: under Robolectric, hand onBind's binder to
 * ShadowApplication.setComponentNameAndServiceForBindService.
 */
public class HiHealthService extends Service {
    private static final int NO_DATA_SOURCE = 1002;
    private static final int INVALID_PARAMETER = 1003;
    private static final int HEART_RATE = 2002;

    private final KitExtend kitExtend = new KitExtend();

    @Override
    public IBinder onBind(Intent intent) {
        return new d_2.a_2() {
            @Override
            public IBinder a(String name) {
                return "KIT_EXTEND".equals(name) ? kitExtend : null;
            }
        };
    }

    /**
     * @return the records of the data file, null when there is none
     */
    static List<HiHealthKitData> records() {
        String path = System.getProperty("vascular.health.data");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            JSONObject device = file.optJSONObject("device");
            List<HiHealthKitData> records = new ArrayList<>();
            for (Iterator<String> kinds = file.keys(); kinds.hasNext(); ) {
                JSONArray kind = file.optJSONArray(kinds.next());
                for (int i = 0; kind != null && i < kind.length(); i++) {
                    JSONObject record = kind.getJSONObject(i);
                    Map<String, Object> values = new HashMap<>();
                    for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, record.get(key));
                    }
                    if (device != null) {
                        values.put("device_uniquecode", device.optString("uniqueCode"));
                        values.put("device_name", device.optString("name"));
                        values.put("device_model", device.optString("model"));
                    }
                    records.add(new HiHealthKitData(record.getInt("type"), record.getLong("startTime"),
                            record.getLong("endTime"), values));
                }
            }
            return records;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("health data unreadable: " + path, e);
        }
    }

    /**
     * Records of the query's type whose time overlaps the query's.
     */
    static List<HiHealthKitData> select(List<HiHealthKitData> records, HiHealthDataQuery query) {
        List<HiHealthKitData> selected = new ArrayList<>();
        for (HiHealthKitData record : records) {
            if (record.a() == query.a() && record.c() >= query.b() && record.b() <= query.c()) {
                selected.add(record);
            }
        }
        return selected;
    }

    static final class KitExtend extends j.a_2 {
        private String kitVersion;
        private String callerPackage;

        @Override
        public void a(String pkg, HiHealthDataQuery query, int timeout, h listener) throws RemoteException {
            List<HiHealthKitData> records = records();
            if (query == null) {
                listener.a(null, INVALID_PARAMETER, 0);
            } else if (records == null) {
                listener.a(null, NO_DATA_SOURCE, query.a());
            } else {
                listener.a(select(records, query), 0, query.a());
            }
        }

        /**
         * One point over the query's time holding the aggregate of the selected values; none when
         * nothing is selected.
         */
        @Override
        public void a(String pkg, HiHealthAggregateQuery query, int timeout, h listener) throws RemoteException {
            List<HiHealthKitData> records = records();
            if (query == null || query.d() < 1 || query.d() > 4) {
                listener.a(null, INVALID_PARAMETER, query == null ? 0 : query.a());
                return;
            }
            if (records == null) {
                listener.a(null, NO_DATA_SOURCE, query.a());
                return;
            }
            List<HiHealthKitData> selected = select(records, query);
            List<HiHealthKitData> result = new ArrayList<>(1);
            if (!selected.isEmpty()) {
                double aggregate = query.d() == 3 ? -Double.MAX_VALUE : query.d() == 4 ? Double.MAX_VALUE : 0;
                for (HiHealthKitData record : selected) {
                    double value = record.f();
                    aggregate = query.d() == 3 ? Math.max(aggregate, value)
                            : query.d() == 4 ? Math.min(aggregate, value) : aggregate + value;
                }
                Map<String, Object> values = new HashMap<>();
                values.put("value", query.d() == 2 ? aggregate / selected.size() : aggregate);
                result.add(new HiHealthKitData(query.a(), query.b(), query.c(), values));
            }
            listener.a(result, 0, query.a());
        }

        /**
         * Grants every type asked for.
         */
        @Override
        public void a(String pkg, int[] writeTypes, int[] readTypes, c_2 listener) throws RemoteException {
            Map<String, Boolean> granted = new HashMap<>();
            for (int type : writeTypes) {
                granted.put("write_" + type, true);
            }
            for (int type : readTypes) {
                granted.put("read_" + type, true);
            }
            listener.a(0, granted);
        }

        /**
         * Replays the file's heart rates (type 2002) in time order, as {"hr":..,"time":..}, or
         * with rri the beat intervals derived from them, {"rri":60000/hr,"time":..}.
         */
        private void replayHeartRate(l listener, boolean rri) throws RemoteException {
            List<HiHealthKitData> records = records();
            if (records == null) {
                listener.a(NO_DATA_SOURCE);
                return;
            }
            listener.a(0);
            List<HiHealthKitData> rates = select(records, new HiHealthDataQuery(HEART_RATE, 0, Long.MAX_VALUE));
            rates.sort((x, y) -> Long.compare(x.b(), y.b()));
            for (HiHealthKitData rate : rates) {
                listener.a(0, rri ? "{\"rri\":" + 60000 / rate.e() + ",\"time\":" + rate.b() + "}"
                        : "{\"hr\":" + rate.e() + ",\"time\":" + rate.b() + "}");
            }
        }

        @Override
        public void a(String pkg, l listener) throws RemoteException {
            replayHeartRate(listener, false);
        }

        @Override
        public void b(String pkg, l listener) throws RemoteException {
            listener.a(0);
        }

        @Override
        public void c(String pkg, l listener) throws RemoteException {
            replayHeartRate(listener, true);
        }

        @Override
        public void d(String pkg, l listener) throws RemoteException {
            listener.a(0);
        }

        /**
         * Reports the file's latest sport record (sequence types 30000-39999) as running (state
         * 1), its numeric fields in the bundle.
         */
        @Override
        public void a(String pkg, m listener) throws RemoteException {
            List<HiHealthKitData> records = records();
            HiHealthKitData latest = null;
            for (HiHealthKitData record : records == null ? new ArrayList<HiHealthKitData>() : records) {
                if (record.a() >= 30000 && record.a() < 40000 && (latest == null || record.b() > latest.b())) {
                    latest = record;
                }
            }
            if (latest == null) {
                listener.a(NO_DATA_SOURCE);
                return;
            }
            listener.a(0);
            Bundle bundle = new Bundle();
            for (Object entry : latest.d().entrySet()) {
                Map.Entry<?, ?> field = (Map.Entry<?, ?>) entry;
                if (field.getValue() instanceof Number) {
                    bundle.putDouble(String.valueOf(field.getKey()), ((Number) field.getValue()).doubleValue());
                }
            }
            listener.a(1, bundle);
        }

        @Override
        public void a(String pkg, e_2 listener) throws RemoteException {
            listener.a(0, "");
        }

        @Override
        public void a(String kitVersion) {
            this.kitVersion = kitVersion;
        }

        @Override
        public void b(String callerPackage) {
            this.callerPackage = callerPackage;
        }
    }
}
