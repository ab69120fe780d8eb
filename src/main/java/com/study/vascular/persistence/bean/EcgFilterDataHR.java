/*
 * Holds filtered ECG data as HiResearch metadata named "ecg_filter_data". createEcgFilterDataHR
 * builds one from an EcgBean: it copies time, account, key and group id, then turns the JSON
 * samples into VoltageUnitValue entries inside an ECG object. That object is serialized to JSON in
 * a temp file under the app cache dir, and ecgFilterData is replaced with the file's path. It
 * returns null when the bean has no data, or when writing fails with a false result or an
 * IOException.
 */
package com.study.vascular.persistence.bean;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sensor.ECG;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.VoltageUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.VoltageUnit;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.utils.UuidUtils;
import com.study.vascular.utils.ImageFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 由EcgBean数据转换生成
 */
@HiResearchMetadata(name = "ecg_filter_data", version = "1")
public class EcgFilterDataHR extends HiResearchBaseMetadata {
    private long time;
    private String key;
    private String accountId;
    /**
     * Marked as the attachment field. After createEcgFilterDataHR it holds a file path, not the
     * sample JSON.
     */
    @HiResearchAttachmentField(name = "ecgFilterData")
    private String ecgFilterData;

    /**
     * Every new instance gets a random group id; createEcgFilterDataHR then replaces it with the
     * source bean's group id.
     */
    public EcgFilterDataHR() {
        setGroupid(UuidUtils.randomId());
    }

    public long getTime() {
        return time;
    }

    /**
     * Also sets the base metadata record time, so both timestamps always match.
     */
    public void setTime(long time) {
        setRecordtime(time);
        this.time = time;
    }

    public String getEcgFilterData() {
        return ecgFilterData;
    }

    public void setEcgFilterData(String ecgFilterData) {
        this.ecgFilterData = ecgFilterData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        return "EcgFilterDataHR{" +
                "time=" + time +
                ", key='" + key + '\'' +
                ", accountId='" + accountId + '\'' +
                ", ecgFilterData='" + ecgFilterData + '\'' +
                '}';
    }


    public static EcgFilterDataHR createEcgFilterDataHR(EcgBean ecg) {
        // Without sample JSON there is nothing to convert or write.
        if (ecg.getEcgData() == null) {
            return null;
        }
        List<Double> ecgData = ecg.getEcgDataL();

        EcgFilterDataHR ecgFilterDataHR = new EcgFilterDataHR();
        ecgFilterDataHR.setTime(ecg.getTime());
        ecgFilterDataHR.setAccountId(ecg.getAccountId());
        ecgFilterDataHR.setKey(ecg.getKey());
        // This is set to the JSON first, and replaced by the file path once the file is written.
        ecgFilterDataHR.setEcgFilterData(ecg.getEcgData());
        ecgFilterDataHR.setGroupid(ecg.getGroupId());

        // Each sample becomes one voltage value in the μA_OF_VOLTAGE unit, and the ECG is stamped
        // with the bean's time.
        List list = new ArrayList<>(ecgData.size());
        for (Double d : ecgData) {
            list.add(new VoltageUnitValue(d, VoltageUnit.μA_OF_VOLTAGE));
        }
        ECG ecg1 = new ECG.Builder(list).setTimeFrame(ecg.getTime()).build();

        // createTempFile appends a random part and, with a null suffix, ".tmp", so files for the
        // same time still get distinct names.
        String prefix = "upload_ecg_filter_data_" + ecg.getTime();
        File file = null;
        try {
            // Creates a uniquely named temp file in the app cache dir, deleted here if writing fails.
            file = File.createTempFile(prefix, null, Utils.getApp().getCacheDir());
            // The ECG object is serialized with fastjson and encoded in the platform default
            // charset before writing.
            boolean result = ImageFiles.writeBytes(JSON.toJSONString(ecg1).getBytes(), file);
            if (!result) {
                file.delete();
                return null;
            }
            ecgFilterDataHR.setEcgFilterData(file.getCanonicalPath());
            LogUtils.i(EcgFilterDataHR.class.getSimpleName(), "生成ecg滤波文件成功，time:" + ecg.getTime());
            return ecgFilterDataHR;
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            LogUtils.w(EcgFilterDataHR.class.getSimpleName(), "生成ecg滤波文件失败");
        }
        return null;

    }
}
