/*
 * Holds one page of PPG records plus a cursor, and converts each record into a PpgFilterDataHR.
 * getPpgFilterDataHRs copies the record time, external id and group id. It then collects the first
 * green-light value of each sample into a Double list and stores that list as a JSON string.
 */
package com.study.vascular.persistence.bean;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PpgFilterDataHRReleaseResp {
    private static final String TAG = PpgFilterDataHRReleaseResp.class.getSimpleName();
    private List<PpgFilterDataHRBean> data;
    private String cursor;

    public List<PpgFilterDataHRBean> getData() {
        return data;
    }

    public void setData(List<PpgFilterDataHRBean> data) {
        this.data = data;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns an empty list for null or empty data. A record with no ppg samples is still added,
     * but without filter data. Each PpgData must hold at least one greenLight value, because
     * get(0) has no guard. Example: samples [3.0, 4.0] and [5.0] give "[3.0,5.0]".
     */
    public List<PpgFilterDataHR> getPpgFilterDataHRs(){
        List<PpgFilterDataHR> ppgFilterDataHRs = new ArrayList<>(0);
        if(ListUtils.isEmpty(data)){
            return ppgFilterDataHRs;
        }
        for(PpgFilterDataHRBean temp:data){
            PpgFilterDataHR bean = new PpgFilterDataHR();
            bean.setTime(temp.recordtime);
            bean.setAccountId(temp.externalid);
            bean.setGroupid(temp.groupid);
            ppgFilterDataHRs.add(bean);
            List<PpgData> ppgL = temp.ppg;
            if(ppgL == null || ppgL.isEmpty()){
                LogUtils.w(TAG,"PpgFilterData is empty");
                continue;
            }

            List<Double> doubleData = new ArrayList<>(ppgL.size());
            for(PpgData tempV:ppgL){
                doubleData.add(tempV.greenLight.get(0));
            }
            bean.setPpgFilterData(GsonUtils.getGson().toJson(doubleData));
        }
        return ppgFilterDataHRs;
    }

    private static class PpgFilterDataHRBean {
        private String externalid;
        private long recordtime;
        private String groupid;
        private List<PpgData> ppg;

    }
    /**
     * Only the first entry of greenLight is used.
     */
    private static class PpgData {
        private final List<Double> greenLight;

        private PpgData(List<Double> greenLight) {
            this.greenLight = greenLight;
        }
    }
}
