/*
 * Wraps the cardiovascular algorithm singleton: it pushes the current user's profile, seeds each
 * measurement with prior velocity readings, and turns the algorithm's output into an
 * OutPutRstBean. initAlgorithm builds history from yesterday's last daily summary plus today's
 * results, keeping only the newest run recorded under the current profile key, and also passes the
 * average of the last 14 days of daily stats. getMeasureResult archives input and output under
 * names carrying a timestamp and that same profile key. historyJson is shared state reset by each
 * initAlgorithm call.
 */
package com.study.vascular.manager;

import com.example.createvascularalg.alg.CardiovascularAlg;
import com.example.createvascularalg.bean.PersonInfoBean;
import com.google.gson.Gson;
import com.study.common.log.LogUtils;
import com.study.vascular.core.detect.OutPutRstBean;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.common.utils.TimeUtils;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.DataFileWriter;
import com.study.vascular.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心血管算法调用封装
 */

public class AlgHelper {

    /**
     * JSON array of the history velocities last passed to the algorithm, oldest first; empty when
     * none were found.
     */
    private String historyJson = "";

    private AlgHelper() {
    }

    private static final class SingletonHolder {
        private static final AlgHelper instance = new AlgHelper();
    }

    public static AlgHelper getInstance() {
        return SingletonHolder.instance;
    }

    public String getHistoryJson() {
        return historyJson;
    }

    //更新个人信息
    public void uploadPersonalInfo() {
        UserInfoBean info = getCurrentUserInfo();
        LogUtils.i("AlgHelper", "setPersonalInfo info " + info);
        if (info == null) {
            return;
        }
        // Profile fields reach the algorithm as a JSON string of PersonInfoBean; the returned int
        // is only logged.
        PersonInfoBean bean = new PersonInfoBean(info.getSex(),info.getAge(),info.getHeight(),info.getBodyweight());
        CardiovascularAlg instance = CardiovascularAlg.getInstance();
        int result = instance.setPersonalInfo(GsonUtils.getGson().toJson(bean));
        LogUtils.i("AlgHelper", "setPersonalInfo bean " + bean + " result " + result);
    }

    /**
     * Resets historyJson, rebuilds it from stored results, and returns whatever AlgInitPara
     * returns.
     */
    public int initAlgorithm(int measureType) {
        historyJson = "";

        // Start of today; subtracting 86400000 ms (24 hours) below gives the start of yesterday.
        long t = DateUtils.getDayStartMillis(System.currentTimeMillis());
        List<DetectResult> resultList = new ArrayList<>(0);
        List<Float> historyList = new ArrayList<>(0);

        //查询昨日统计
        DayDetect yesterdayLast = DayDetectManager.getInstance().queryYesterdayLast(ConsentManager.getInstance().getAccountId(), t - 86400000L);
        if (yesterdayLast != null) {
            DetectResult result = new DetectResult(yesterdayLast.getAvg(), yesterdayLast.getUserInfo());
            resultList.add(result);
        } else {
            LogUtils.i("AlgHelper", "没有昨日日统计数据");
        }
        //查询当日测量数据
        List<DetectResult> results = DetectResultManager.getInstance().getBetween(t, System.currentTimeMillis());
        // resultList is now ordered with yesterday's summary first, when present, followed by
        // today's results as getBetween returns them.
        resultList.addAll(results);
        //比较相同条件
        if (resultList.size() > 0) {
            int n = resultList.size();
            for (int i = n; i > 0; i--) {
                // True only on the first pass, since resultList does not change inside the loop.
                if (i == resultList.size()) {
                    if (resultList.get(i-1).getUserInfo().equals(getUserInfoKey())) {
                        historyList.add(resultList.get(i-1).getVelocity());
                    } else {
                        break;
                    }
                } else {
                    if (resultList.get(i).getUserInfo().equals(resultList.get(i-1).getUserInfo())) {
                        historyList.add(resultList.get(i-1).getVelocity());
                    } else {
                        break;
                    }
                }
            }
        }

        //按添加顺序向后排列
        List<Float> history = new ArrayList<>(0);
        // historyList holds velocities newest first; reversing gives oldest first, e.g. [v3, v2]
        // becomes [v2, v3] before serialization.
        if (historyList.size() > 0) {
            for (int i = historyList.size(); i > 0; i--) {
                history.add(historyList.get(i-1));
            }
            Gson gson = new Gson();
            historyJson = gson.toJson(history);
            LogUtils.i("AlgHelper", "历史数据:" + historyJson);
        } else {
            LogUtils.i("AlgHelper", "数据为空");
        }
        LogUtils.i("AlgHelper", "historyPwv:" + historyJson);
        DataFileWriter.getInstance().write(historyJson, 6);

        // 1209600000 ms is 14 days; the daily records in that window feed computeHistoryAvg.
        List<DayDetect> dayDetects = DayDetectManager.getInstance().getBetween(System.currentTimeMillis() - 1209600000L, System.currentTimeMillis());
        CardiovascularAlg instance = CardiovascularAlg.getInstance();
        // An empty history is sent as "{}" rather than as an empty string.
        return instance.AlgInitPara(measureType, historyJson.isEmpty() ? "{}" : historyJson, computeHistoryAvg(dayDetects));
    }

    /**
     * Plain mean of the daily averages, 0 for null or empty input; e.g. averages 10, 12 and 14
     * give 12.
     */
    private float computeHistoryAvg(List<DayDetect> dayDetects) {
        float avg = 0;
        if (dayDetects != null && !dayDetects.isEmpty()) {
            for (DayDetect dayDetect : dayDetects) {
                avg += dayDetect.getAvg();
            }
            avg = avg / dayDetects.size();
        }
        LogUtils.d("AlgHelper", "getHistoryAvg: " + avg);
        return avg;
    }
    /**
     * Builds the profile key sex_age_height_bodyweight used both to compare stored results and to
     * name data files; it is an empty string when no user info is available.
     */
    private String getUserInfoKey(){

        UserInfoBean info = getCurrentUserInfo();
        String s = "";
        if(info != null){
            s = info.getSex()+"_"+info.getAge()+"_"+info.getHeight()+"_"+info.getBodyweight();
        }
        LogUtils.i("AlgHelper", "getInfo " + s);
        return s;
    }
    /**
     * dataID is shared by the input and output file names so one measurement's pair of files can
     * be matched.
     */
    public OutPutRstBean getMeasureResult(String algData) {

        //输入数据写入文件
        String dataID = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + "_";
        String info = getUserInfoKey();
        String inFileName = "input_" + dataID + info;
        // The input is archived before the error check, so it is written even when the algorithm
        // reports an error.
        DataFileWriter.getInstance().writeToNamedFile(inFileName, algData);
        LogUtils.i("AlgHelper", "input_inFileName " + inFileName);

        //最终测量结果
        int error_code = getErrorCode();
        // Only error code 0 reads the algorithm result; any other code yields a bean carrying that
        // code and null data.
        if (error_code == 0) {
            CardiovascularAlg instance = CardiovascularAlg.getInstance();
            String algRst = instance.getAlgRst();
            LogUtils.i("AlgHelper", "output_algRst " + algRst);

            String outFileName = "output_" + dataID + info;
            DataFileWriter.getInstance().writeToNamedFile(outFileName, algRst);
            LogUtils.i("AlgHelper", "getMeasureRst --------- writeToFile ");
            // A null or empty result string gives a default OutPutRstBean instead of being parsed.
            if (algRst!=null && algRst.length()>0) {
                return new Gson().fromJson(algRst, OutPutRstBean.class);
            }
            LogUtils.i("AlgHelper", "result == null");
            return new OutPutRstBean();
        } else {
            OutPutRstBean rstBean = new OutPutRstBean();
            rstBean.setErrorCode(error_code);
            rstBean.setAlgRstData(null);
            return rstBean;
        }
    }


    public int getRealTimeStatus(String realTimeData,int count) {
        CardiovascularAlg instance = CardiovascularAlg.getInstance();
        int realTimeStatus = instance.getRealTimeStatus(realTimeData, count);
        return realTimeStatus;
    }

    public int getErrorCode(){
        CardiovascularAlg instance = CardiovascularAlg.getInstance();
        return instance.getErrorCode();
    }

    private UserInfoBean getCurrentUserInfo() {
        return ConsentManager.getInstance().getUserInfo();
    }

}
