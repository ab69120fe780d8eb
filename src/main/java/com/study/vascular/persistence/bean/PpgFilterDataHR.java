/*
 * Describes ppg_filter_data metadata whose ppgFilterData attachment first holds raw sample JSON
 * and then the path of a file built from it. The class keeps its own time, key and account id.
 * setTime also sets the base-class record time so the two stay equal. createPpgFilterDataHR copies
 * a PpgBean and writes RawDataFileBuilder.parseGreenLightJson output to a temp file in the cache
 * directory. It then stores the file's canonical path as ppgFilterData.
 */
package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;
import com.study.vascular.network.RawDataFileBuilder;
import com.study.vascular.utils.ImageFiles;
import com.study.vascular.utils.UuidUtils;

import java.io.File;
import java.io.IOException;

@HiResearchMetadata(name = "ppg_filter_data",version = "1")
public class PpgFilterDataHR extends HiResearchBaseMetadata {

    /**
     * Kept equal to the base-class record time only when it is set through setTime.
     */
    private long time;
    private String key;
    private String accountId;
    @HiResearchAttachmentField(name = "ppgFilterData")
    private String ppgFilterData;

    /**
     * The random group id is replaced by the PpgBean's group id in createPpgFilterDataHR.
     */
    public PpgFilterDataHR() {
        setGroupid(UuidUtils.randomId());
    }

    public long getTime() {
        return time;
    }

    /**
     * Setting the base record time first keeps both times in step. A direct setRecordtime call
     * would leave this field unchanged.
     */
    public void setTime(long time) {
        setRecordtime(time);
        this.time = time;
    }

    public String getPpgFilterData() {
        return ppgFilterData;
    }

    public void setPpgFilterData(String ppgFilterData) {
        this.ppgFilterData = ppgFilterData;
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
        return "PpgFilterDataHR{" +
                "time=" + time +
                ", key='" + key + '\'' +
                ", accountId='" + accountId + '\'' +
                ", ppgFilterData='" + ppgFilterData + '\'' +
                '}';
    }

    /**
     * Returns null when the bean has no PPG data. ppgFilterData first receives the raw JSON, and
     * after a successful write it is replaced with the file path. If writeBytes returns false or
     * an IOException occurs, the temp file is deleted and null is returned, and the half-built
     * object is dropped. The file content is parseGreenLightJson of the bean's data and time.
     */
    public static PpgFilterDataHR createPpgFilterDataHR(PpgBean ppgBean){
        if(ppgBean.getPpgData() == null){
            return null;
        }
        PpgFilterDataHR ppgFilterDataHR = new PpgFilterDataHR();
        ppgFilterDataHR.setTime(ppgBean.getTime());
        ppgFilterDataHR.setAccountId(ppgBean.getAccountId());
        ppgFilterDataHR.setKey(ppgBean.getKey());
        ppgFilterDataHR.setPpgFilterData(ppgBean.getPpgData());
        ppgFilterDataHR.setGroupid(ppgBean.getGroupId());
        String outputFileName = "upload_ppg_filter_data_" + ppgBean.getTime();
        File ppgFilterDataFile = null;
        try {
            // 异常捕获，有异常说明写入失败
            ppgFilterDataFile = File.createTempFile(outputFileName, null, Utils.getApp().getCacheDir());
            boolean b = ImageFiles.writeBytes(RawDataFileBuilder.parseGreenLightJson(ppgBean.getPpgData(),ppgBean.getTime()).getBytes(), ppgFilterDataFile);
            if (!b) {
                ppgFilterDataFile.delete();
                return null;
            }
            ppgFilterDataHR.setPpgFilterData(ppgFilterDataFile.getCanonicalPath());
            LogUtils.i(PpgFilterDataHR.class.getSimpleName(), "生成ecg滤波文件成功，time:" + ppgBean.getTime());
            return ppgFilterDataHR;
        } catch (IOException e) {
            if (ppgFilterDataFile != null) {
                ppgFilterDataFile.delete();
            }
            LogUtils.w(PpgFilterDataHR.class.getSimpleName(),"生成ecg滤波文件失败");
            return null;
        }
    }
}
