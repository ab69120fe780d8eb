/*
 * Converts a page of PPG filter records into PpgFilterDataHR objects and keeps the page's cursor.
 * The nested record uses the time, accountId and ppgFilterData keys. No group id is copied. Each
 * sample contributes the first value of its greenLight list to a JSON array string.
 */
package com.study.vascular.persistence.bean;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.GsonUtils;
import com.study.vascular.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PpgFilterDataHRResp {
    private static final String TAG = PpgFilterDataHRResp.class.getSimpleName();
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
     * Returns an empty list for null or empty data. A record whose ppgFilterData is null or empty
     * is kept, with its time and account id only. Every sample needs a non-empty greenLight list,
     * because get(0) is unguarded. Example: samples [2.0] and [7.5, 1.0] become "[2.0,7.5]".
     */
    public List<PpgFilterDataHR> getPpgFilterDataHRs(){
        List<PpgFilterDataHR> ecgFilterDataHRL = new ArrayList<>(0);
        if(ListUtils.isEmpty(data)){
            return ecgFilterDataHRL;
        }
        for(PpgFilterDataHRBean temp:data){
            PpgFilterDataHR bean = new PpgFilterDataHR();
            bean.setTime(temp.time);
            bean.setAccountId(temp.accountId);
            ecgFilterDataHRL.add(bean);
            List<PpgData> ppgL = temp.ppgFilterData;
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
        return ecgFilterDataHRL;
    }

    /**
     * Of these fields, only time, accountId and ppgFilterData are read.
     */
    private static class PpgFilterDataHRBean {
        private String key;
        private long time;
        private String accountId;
        private String deviceVersion;
        private int productType;
        private String appVersion;
        private List<PpgData> ppgFilterData;
    }
    private static class PpgData {
        private final List<Double> greenLight;

        private PpgData(List<Double> greenLight) {
            this.greenLight = greenLight;
        }
    }
}
