package com.huawei.hiresearch.sensor.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Stands in for the phone's health service behind the research SDK's sensor providers: a JSON file whose keys are the
 * data kinds (heartRate, sleep, walk, steps...), each a list of records {startTime, endTime (ms), other fields}, or
 * one record (profile). A query answers the records of its kind that start and end inside its window.
 */
public class HealthDataFile {

    private final String path;

    private final long timeout;

    public HealthDataFile(String path, long timeout) {
        this.path = path;
        this.timeout = timeout;
    }

    Observable<MessageDataResponse<List<SensorData>>> query(String kind, DataQuery query) {
        return Observable.fromCallable(() -> {
            MessageDataResponse<List<SensorData>> response = new MessageDataResponse<>();
            if (path == null) {
                return response.setResult(0, "-2", "no health data", false, null);
            }
            List<SensorData> records = new ArrayList<>();
            for (SensorData record : read(kind)) {
                long end = Math.max(record.getStartTime(), record.getEndTime());
                if (query == null || (record.getStartTime() >= query.getStartTime() && end <= query.getEndTime())) {
                    records.add(record);
                }
            }
            return response.setResult(0, "0", "success", true, records);
        }).timeout(timeout, TimeUnit.MILLISECONDS);
    }

    private List<SensorData> read(String kind) throws Exception {
        List<SensorData> records = new ArrayList<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            JsonElement found = new JsonParser().parse(reader).getAsJsonObject().get(kind);
            JsonArray list = new JsonArray();
            if (found != null && found.isJsonArray()) {
                list = found.getAsJsonArray();
            } else if (found != null) {
                list.add(found);
            }
            for (JsonElement item : list) {
                JsonObject record = item.getAsJsonObject();
                records.add(new SensorData(kind, time(record, "startTime"), time(record, "endTime"), record));
            }
        }
        return records;
    }

    private static long time(JsonObject record, String name) {
        return record.has(name) ? record.get(name).getAsLong() : 0L;
    }
}
