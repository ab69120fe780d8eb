/*
 * Converts a page of ECG filter records into EcgFilterDataHR objects and keeps the page's cursor
 * string. The nested record type uses the time, accountId and ecgFilterData keys. No group id is
 * copied onto the result objects. As in the release response, only the first ECG entry's voltages
 * become the stored JSON array.
 */
package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sensor.ECG;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.VoltageUnitValue;
import com.study.common.log.LogUtils;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgFilterDataHRResp {
    private static final String TAG = EcgFilterDataHRResp.class.getSimpleName();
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
     * Returns an empty list for null or empty data. Each record's time and account id are copied
     * first, and the bean is added before its ECG is checked. A record whose ecgFilterData or
     * first voltage list is empty is kept without filter data. Example: voltages 1.5, -0.5 are
     * stored as the string "[1.5,-0.5]".
     */
    public List<EcgFilterDataHR> getEcgFilterDataHRs(){
        List<EcgFilterDataHR> ecgFilterDataHRL = new ArrayList<>(0);
        if(ListUtils.isEmpty(data)){
            return ecgFilterDataHRL;
        }
        for(EcgFilterDataHRBean temp:data){
            EcgFilterDataHR bean = new EcgFilterDataHR();
            bean.setTime(temp.time);
            bean.setAccountId(temp.accountId);
            ecgFilterDataHRL.add(bean);
            if(ListUtils.isEmpty(temp.ecgFilterData)){
                LogUtils.w(TAG,"ecgFilterData is empty");
                continue;
            }
            if(ListUtils.isEmpty(temp.ecgFilterData.get(0).getVoltage())){
                LogUtils.w(TAG,"getVoltage is empty");
                continue;
            }
            List<VoltageUnitValue> voltage = temp.ecgFilterData.get(0).getVoltage();
            List<Double> doubleData = new ArrayList<>(voltage.size());
            for(VoltageUnitValue tempV:voltage){
                doubleData.add((Double)tempV.getValue());
            }
            bean.setEcgFilterData(GsonUtils.getGson().toJson(doubleData));
        }
        return ecgFilterDataHRL;
    }

    /**
     * Of these fields, only time, accountId and ecgFilterData are read by getEcgFilterDataHRs.
     */
    private class EcgFilterDataHRBean{
        private String key;
        private long time;
        private String deviceVersion;
        private int productType;
        private String appVersion;
        private String accountId;
        private List<ECG> ecgFilterData;
    }
}
