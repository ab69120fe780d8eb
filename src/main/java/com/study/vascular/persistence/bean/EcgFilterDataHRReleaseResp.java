/*
 * Holds one page of ECG records plus a cursor string, and turns each record into an
 * EcgFilterDataHR. getEcgFilterDataHRs reads the private nested record type and copies its record
 * time, external id and group id. It then takes the voltages of the record's first ECG entry,
 * turns them into a Double list and stores that list as a JSON array string.
 */
package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sensor.ECG;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.VoltageUnitValue;
import com.study.common.log.LogUtils;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgFilterDataHRReleaseResp {
    private static final String TAG = EcgFilterDataHRReleaseResp.class.getSimpleName();
    private List<EcgFilterDataHRBean> data;
    private String cursor;

    public List<EcgFilterDataHRBean> getData() {
        return data;
    }

    public void setData(List<EcgFilterDataHRBean> data) {
        this.data = data;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns an empty list when data is null or empty. Each record is added to the result before
     * its ECG is checked. A record with no ECG entry or no voltages therefore stays in the list
     * without filter data, and a warning is logged. Only the first ECG entry is read, and each
     * voltage value is cast to Double. For example, voltages 0.1 and 0.2 are stored as
     * "[0.1,0.2]".
     */
    public List<EcgFilterDataHR> getEcgFilterDataHRs(){
        List<EcgFilterDataHR> ecgFilterDataHRL = new ArrayList<>(0);
        if(ListUtils.isEmpty(data)){
            return ecgFilterDataHRL;
        }
        for(EcgFilterDataHRBean temp:data){
            EcgFilterDataHR bean = new EcgFilterDataHR();
            bean.setTime(temp.recordtime);
            bean.setAccountId(temp.externalid);
            bean.setGroupid(temp.groupid);
            ecgFilterDataHRL.add(bean);
            if(ListUtils.isEmpty(temp.ecg)){
                LogUtils.w(TAG,"ecgFilterData is empty");
                continue;
            }
            if(ListUtils.isEmpty(temp.ecg.get(0).getVoltage())){
                LogUtils.w(TAG,"getVoltage is empty");
                continue;
            }
            List<VoltageUnitValue> voltage = temp.ecg.get(0).getVoltage();
            List<Double> doubleData = new ArrayList<>(voltage.size());
            for(VoltageUnitValue tempV:voltage){
                doubleData.add((Double)tempV.getValue());
            }
            bean.setEcgFilterData(GsonUtils.getGson().toJson(doubleData));
        }
        return ecgFilterDataHRL;
    }

    private class EcgFilterDataHRBean{
        private String externalid;
        private long recordtime;
        private String groupid;
        /**
         * Only the first element of this list is used by getEcgFilterDataHRs.
         */
        private List<ECG> ecg;
    }
}
