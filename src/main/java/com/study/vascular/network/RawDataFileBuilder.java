/*
 * Turns a list of RawData records into JSON-lines temp files in the app cache directory, one file
 * each for PPG, ECG and acceleration. Each file is wrapped in an upload bean that carries the
 * start time, group id and account id from DetectOriginal. Each build method takes its sensor's
 * start time, formats the lines, writes the file, and returns null if the write fails or an
 * IOException occurs. Every timestamp is the sensor start time plus that record's device timestamp
 * minus the first record's timestamp. Samples within a record are spaced 10 apart.
 * parseGreenLightJson applies the same spacing to a JSON array of numbers.
 */
package com.study.vascular.network;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sensor.ECG;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.VoltageUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.VoltageUnit;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.persistence.bean.AccDataForHiResearch;
import com.study.vascular.persistence.bean.DetectOriginal;
import com.study.vascular.persistence.bean.EcgDataForHiResearch;
import com.study.vascular.persistence.bean.PpgDataForHiResearch;
import com.study.vascular.utils.ListUtils;
import com.study.vascular.utils.ImageFiles;
import com.study.vascular.utils.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RawDataFileBuilder {
    private static final String logTag = AccountManager.class.getSimpleName();
    /**
     * Gson type for a List<Double>, used by parseGreenLightJson.
     */
    private static final Type doubleListType = new TypeToken<List<Double>>() {
    }.getType();
    /**
     * createTempFile adds random characters and a ".tmp" suffix to the prefix, so repeated calls
     * with the same start time produce different files rather than overwriting one another. The
     * written bytes use the platform default charset.
     */
    public static PpgDataForHiResearch buildPpgData(List<RawData> rawDataList, DetectOriginal detectOriginal) {
        long startTime = detectOriginal.getPpgStartTime();
        String path = "upload_ppg_original_data_" + startTime;
        try {
            File file = File.createTempFile(path, null, Utils.getApp().getCacheDir());
            if(!ImageFiles.writeBytes(toPpgJsonLines(rawDataList, startTime).getBytes(), file)) {
                return null;
            }

            PpgDataForHiResearch ppgJson = new PpgDataForHiResearch(startTime, detectOriginal.getGroupId(),
                    file.getCanonicalPath());
            ppgJson.setExternalid(detectOriginal.getAccountId());
            LogUtils.i(logTag, "生成ppg文件成功，time:" + startTime);

            return ppgJson;
        } catch (IOException e) {
            LogUtils.w(logTag, "生成ppg文件失败");
        }
        return null;
    }

    public static EcgDataForHiResearch buildEcgData(List<RawData> rawDataList, DetectOriginal detectOriginal) {
        long startTime = detectOriginal.getEcgStartTime();
        String path = "upload_ecg_original_data_" + startTime;
        try {
            File file = File.createTempFile(path, null, Utils.getApp().getCacheDir());
            if(!ImageFiles.writeBytes(toEcgJsonLines(rawDataList, startTime).getBytes(), file)) {
                return null;
            }

            EcgDataForHiResearch ecgJson = new EcgDataForHiResearch(startTime, detectOriginal.getGroupId(),
                    file.getCanonicalPath());
            ecgJson.setExternalid(detectOriginal.getAccountId());
            LogUtils.i(logTag, "生成ecg文件成功，time:" + startTime);
            // Logs the names of every entry currently in the cache directory, not just the new ECG
            // file.
            LogUtils.i(logTag, "生成ecg文件成功，path:" + Arrays.toString(file.getParentFile().list()));

            return ecgJson;
        } catch (IOException e) {
            LogUtils.w(logTag, "生成ecg文件失败");
        }
        return null;
    }

    public static AccDataForHiResearch buildAccData(List<RawData> rawDataList, DetectOriginal detectOriginal) {
        long startTime = detectOriginal.getAccStartTime();
        String path = "upload_acc_original_data_" + startTime;
        try {
            File file = File.createTempFile(path, null, Utils.getApp().getCacheDir());
            if(!ImageFiles.writeBytes(toAccJsonLines(rawDataList, startTime).getBytes(), file)) {
                return null;
            }

            AccDataForHiResearch accJson = new AccDataForHiResearch(startTime, detectOriginal.getGroupId(),
                    file.getCanonicalPath());
            accJson.setExternalid(detectOriginal.getAccountId());
            LogUtils.i(logTag, "生成acc文件成功，time:" + startTime);
            return accJson;
        } catch (IOException e) {
            LogUtils.w(logTag, "生成acc文件失败");
        }
        return null;
    }

    /**
     * Produces one fastjson-serialised ECG line per record. Each integer sample is wrapped as a
     * voltage value in nV_OF_VOLTAGE. Unlike the PPG and acceleration paths, records with empty
     * sample lists are not skipped.
     */
    private static String toEcgJsonLines(List<RawData> rawDataList, long startTime) {
        StringBuilder ecgJsonLines = new StringBuilder();
        long firstTimeStamp = 0;
        for(RawData data : rawDataList) {
            List<Integer> ecg = data.ecgData;
            // A value of 0 means the base has not been set yet. Example: with startTime 1000 and
            // records at device times 5000 and 5040, the line times are 1000 and 1040.
            if(0 == firstTimeStamp) {
                firstTimeStamp = data.ecgTimeStamp;
            }
            long timeFrame = data.ecgTimeStamp - firstTimeStamp;
            List<Double> ecgVoltage = new ArrayList<>(ecg.size());
            for (Integer value : ecg) {
                ecgVoltage.add(value.doubleValue());
            }
            List<VoltageUnitValue> voltValList = new ArrayList<>(ecgVoltage.size());
            for (Double volt : ecgVoltage) {
                voltValList.add(new VoltageUnitValue(volt, VoltageUnit.nV_OF_VOLTAGE));
            }
            ECG ecgRawData = new ECG.Builder(voltValList).setTimeFrame(timeFrame + startTime).build();
            ecgJsonLines.append(JSON.toJSONString(ecgRawData));
            ecgJsonLines.append(System.lineSeparator());
        }
        return ecgJsonLines.toString();
    }

    /**
     * Writes one line per green-light sample. Example: with startTime 1000, a record at device
     * time 200 with 3 samples and a record at 230 with 2 samples produce times 1000, 1010, 1020,
     * then 1030 and 1040.
     */
    private static String toPpgJsonLines(List<RawData> rawDataList, long startTime) {
        StringBuilder ppgJsonLines = new StringBuilder();
        long firstTimeStamp = 0;
        for(RawData data : rawDataList) {
            List<Integer> ppg = data.ppgData;
            // Records without PPG samples are skipped and never set the base timestamp, so the
            // first non-empty record maps to startTime.
            if(ListUtils.isEmpty(ppg)) {
                continue;
            }
            if(0 == firstTimeStamp) {
                firstTimeStamp = data.ppgTimeStamp;
            }
            long timeFrame = data.ppgTimeStamp - firstTimeStamp;
            long ppgTime = startTime + timeFrame;
            for(int i = 0; i < ppg.size(); i ++, ppgTime += 10) {
                ppgJsonLines.append(String.format("{\"greenLight\":[%s],\"timeFrame\":{\"timestamp\":%s}}",
                        ppg.get(i), ppgTime));
                ppgJsonLines.append(System.lineSeparator());
            }
        }
        return ppgJsonLines.toString();
    }

    /**
     * When Gson returns null, as it does for null or empty input, the result is "". Values are
     * printed as Doubles, so an input of 5 appears as 5.0.
     */
    public static String parseGreenLightJson(String greenLightJson, long startTime){
        List<Double> greenLight = GsonUtils.getGson().fromJson(greenLightJson, doubleListType);
        StringBuilder ppgJsonLines = new StringBuilder();
        if(greenLight != null){
            long ppgTime = startTime;
            for(int i=0; i < greenLight.size(); i ++, ppgTime += 10) {
                ppgJsonLines.append(String.format("{\"greenLight\":[%s],\"timeFrame\":{\"timestamp\":%s}}",
                        greenLight.get(i), ppgTime ));
                ppgJsonLines.append(System.lineSeparator());
            }

        }
        return ppgJsonLines.toString();
    }

    /**
     * accData is a flat x,y,z,x,y,z list of raw counts. Each value is divided by 4096 to give g,
     * so 2048 becomes 0.5. Each triple is 10 time units after the previous one.
     */
    private static String toAccJsonLines(List<RawData> rawDataList, long startTime) {
        StringBuilder accJsonLines = new StringBuilder();
        long firstTimeStamp = 0;
        for(RawData data : rawDataList) {
            List<Integer> acc = data.accData;
            if(ListUtils.isEmpty(acc)) {
                continue;
            }
            if(0 == firstTimeStamp) {
                firstTimeStamp = data.accTimeStamp;
            }
            long timeFrame = data.accTimeStamp - firstTimeStamp;
            long accTime = startTime + timeFrame;
            for(int i = 0; i < acc.size(); i +=3, accTime += 10) {
                // Drops an incomplete trailing triple. Seven values produce two lines, and the
                // seventh value is ignored.
                if(i + 2 >= acc.size()){
                    break;
                }
                accJsonLines.append(String.format("{\"acceleration_x\":{\"unit\":\"g\",\"value\":%s},\"acceleration_y\":" +
                                "{\"unit\":\"g\",\"value\":%s},\"acceleration_z\":{\"unit\":\"g\",\"value\":%s},\"timeFrame\"" +
                                ":{\"timestamp\":%s}}", (double) acc.get(i)/4096.0, (double) acc.get(i + 1)/4096.0,
                        (double) acc.get(i + 2)/4096.0, accTime));
                accJsonLines.append(System.lineSeparator());
            }
        }
        return accJsonLines.toString();
    }
}
