package com.example.createvascularalg.alg;

import com.example.createvascularalg.bean.InputDataOneSec;
import com.example.createvascularalg.bean.PersonInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vascular algorithm library (a native library no registry serves). It keeps
 * the seconds handed to getRealTimeStatus since AlgInitPara and computes by simple formulas:
 * <ul>
 * <li>real-time status of the last second: 1 when the ECG spans less than 200 (no finger on the
 * electrode), 2 when the ACC magnitude varies by a standard deviation above 205 (0.05 g: the
 * hand moves), 3 when the PPG spans less than 100 (no pulse wave: the watch is not worn right),
 * else 0;</li>
 * <li>pulse rate: PPG peaks (above 60 % of the span, at least 0.3 s apart) over all seconds,
 * 60 * (peaks - 1) / seconds between first and last peak;</li>
 * <li>PWV (m/s) = 3.0 + 0.08 * age + 0.02 * (pulse rate - 60), one decimal;</li>
 * <li>error code: 11 without data, the most frequent bad status when over a third of the seconds
 * are bad, 3 when the pulse rate is outside 30..220, else 0.</li>
 * </ul>
 * The result is {"errorCode":E,"algRstData":{"pulseRate":P,"pwv":V}}, algRstData null when E is
 * not 0.
 */
public class CardiovascularAlg {
    private static final CardiovascularAlg INSTANCE = new CardiovascularAlg();
    private static final int PPG_RATE = 100;

    private final Gson gson = new Gson();
    private PersonInfoBean personInfo;
    private final List<InputDataOneSec> seconds = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();

    private CardiovascularAlg() {
    }

    public static CardiovascularAlg getInstance() {
        return INSTANCE;
    }

    public static String getAlgVersion() {
        return "1.0.0";
    }

    /**
     * @return 0, or -1 when the JSON holds no age
     */
    public synchronized int setPersonalInfo(String json) {
        PersonInfoBean info = gson.fromJson(json, PersonInfoBean.class);
        if (info == null || info.getAge() <= 0) {
            return -1;
        }
        personInfo = info;
        return 0;
    }

    /**
     * Starts a measurement: the seconds kept so far are dropped.
     */
    public synchronized int AlgInitPara(int measureType, String historyJson, float historyAvg) {
        seconds.clear();
        statuses.clear();
        return 0;
    }

    /**
     * @param data  JSON list of the seconds not handed over yet
     * @param count seconds measured so far
     * @return status of the last second
     */
    public synchronized int getRealTimeStatus(String data, int count) {
        List<InputDataOneSec> list = gson.fromJson(data, new TypeToken<List<InputDataOneSec>>() {
        }.getType());
        int status = 0;
        for (InputDataOneSec second : list) {
            status = span(second.getEcgData()) < 200 ? 1
                    : accDeviation(second.getAccData()) > 205 ? 2
                    : span(second.getPpgData()) < 100 ? 3 : 0;
            seconds.add(second);
            statuses.add(status);
        }
        return status;
    }

    public synchronized int getErrorCode() {
        if (seconds.isEmpty()) {
            return 11;
        }
        int[] counts = new int[4];
        for (int status : statuses) {
            counts[status]++;
        }
        int worst = 1;
        for (int s = 2; s < 4; s++) {
            worst = counts[s] > counts[worst] ? s : worst;
        }
        if (3 * (statuses.size() - counts[0]) > statuses.size()) {
            return worst;
        }
        int pulse = pulseRate();
        return pulse < 30 || pulse > 220 ? 3 : 0;
    }

    public synchronized String getAlgRst() {
        int error = getErrorCode();
        StringBuilder rst = new StringBuilder("{\"errorCode\":").append(error).append(",\"algRstData\":");
        if (error != 0) {
            return rst.append("null}").toString();
        }
        int pulse = pulseRate();
        int age = personInfo == null ? 0 : personInfo.getAge();
        double pwv = Math.round((3.0 + 0.08 * age + 0.02 * (pulse - 60)) * 10) / 10.0;
        return rst.append("{\"pulseRate\":").append(pulse).append(",\"pwv\":").append(pwv).append("}}").toString();
    }

    private int pulseRate() {
        List<Float> ppg = new ArrayList<>();
        for (InputDataOneSec second : seconds) {
            for (float v : second.getPpgData()) {
                ppg.add(v);
            }
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float v : ppg) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float threshold = min + 0.6f * (max - min);
        int first = -1, last = -1, peaks = 0;
        for (int i = 1; i < ppg.size() - 1; i++) {
            float v = ppg.get(i);
            if (v > threshold && v >= ppg.get(i - 1) && v > ppg.get(i + 1)
                    && (last < 0 || i - last >= 0.3 * PPG_RATE)) {
                first = first < 0 ? i : first;
                last = i;
                peaks++;
            }
        }
        return peaks < 2 ? 0 : Math.round(60f * PPG_RATE * (peaks - 1) / (last - first));
    }

    private static float span(float[] values) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return values.length == 0 ? 0 : max - min;
    }

    private static double accDeviation(float[] xyz) {
        int n = xyz.length / 3;
        double sum = 0, squares = 0;
        for (int i = 0; i < n; i++) {
            double m = Math.sqrt(xyz[3 * i] * xyz[3 * i] + xyz[3 * i + 1] * xyz[3 * i + 1] + xyz[3 * i + 2] * xyz[3 * i + 2]);
            sum += m;
            squares += m * m;
        }
        return n == 0 ? 0 : Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)));
    }
}
