/*
 * Describes ECG metadata whose ecg attachment field holds the path of a local file rather than the
 * samples themselves. createEcgFilterDataHR takes an EcgBean and copies its time, account id and
 * group id into the base-class record time, external id and group id. It wraps each sample as a
 * VoltageUnitValue, builds an ECG object and serialises it to JSON with fastjson. The JSON is
 * written to a temp file in the app cache directory, and the file's canonical path is set as ecg.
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
import com.study.vascular.utils.ImageFiles;
import com.study.vascular.utils.UuidUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@HiResearchMetadata(name = "ECG", version = "1",isSystemMeta = true)
public class EcgFilterDataReleaseHR extends HiResearchBaseMetadata {
    private static final String TAG = EcgFilterDataReleaseHR.class.getSimpleName();
    /**
     * After createEcgFilterDataHR succeeds, this holds the canonical file path of the JSON file.
     */
    @HiResearchAttachmentField(name = "ecg")
    private String ecg;

    /**
     * The random group id set here is replaced by the EcgBean's group id when the factory builds
     * the object.
     */
    public EcgFilterDataReleaseHR() {
        setGroupid(UuidUtils.randomId());
    }

    public String getEcg() {
        return ecg;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    @Override
    public String toString() {
        return "EcgFilterDataReleaseHR{" +
                ", ecg='" + ecg + '\'' +
                '}';
    }

    /**
     * Returns null when the EcgBean has no raw ECG data, when writeBytes reports failure, or when
     * an IOException occurs. In the two failure cases the temp file is deleted first, so no orphan
     * file is left. Each sample d becomes new VoltageUnitValue(d, μA_OF_VOLTAGE). The ECG time
     * frame uses the same time as the record time.
     */
    public static EcgFilterDataReleaseHR createEcgFilterDataHR(EcgBean ecgBean){
        if(ecgBean.getEcgData() == null){
            return null;
        }
        List<Double> ecgDataL = ecgBean.getEcgDataL();
        EcgFilterDataReleaseHR ecgFilterDataHR = new EcgFilterDataReleaseHR();
        ecgFilterDataHR.setRecordtime(ecgBean.getTime());
        ecgFilterDataHR.setExternalid(ecgBean.getAccountId());
        ecgFilterDataHR.setGroupid(ecgBean.getGroupId());
        List<VoltageUnitValue> voltageL = new ArrayList<>(ecgDataL.size());
        for(Double d:ecgDataL){
            VoltageUnitValue tempV = new VoltageUnitValue(d, VoltageUnit.μA_OF_VOLTAGE);
            voltageL.add(tempV);
        }
        ECG ecg = new ECG.Builder(voltageL).setTimeFrame(ecgBean.getTime()).build();
        String outputFileName = "upload_ecg_filter_data_" + ecgBean.getTime();
        File ecgFilterDataFile = null;
        try {
            // 异常捕获，有异常说明写入失败
            ecgFilterDataFile = File.createTempFile(outputFileName, null, Utils.getApp().getCacheDir());
            boolean b = ImageFiles.writeBytes(JSON.toJSONString(ecg).getBytes(), ecgFilterDataFile);
            if (!b) {
                ecgFilterDataFile.delete();
                return null;
            }
            ecgFilterDataHR.setEcg(ecgFilterDataFile.getCanonicalPath());
            LogUtils.i(TAG, "生成ecg滤波文件成功，time:" + ecgBean.getTime());
            return ecgFilterDataHR;
        } catch (IOException e) {
            if (ecgFilterDataFile != null) {
                ecgFilterDataFile.delete();
            }
            LogUtils.e(TAG,"生成ecg滤波文件失败");
            return null;
        }
    }
}
