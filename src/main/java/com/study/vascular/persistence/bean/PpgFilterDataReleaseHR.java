/*
 * Describes PPG system metadata whose ppg attachment field holds the path of a local file. Unlike
 * PpgFilterDataHR, it has no time, key or account id fields of its own. The factory writes the
 * PpgBean's time, account id and group id straight into the base-class record time, external id
 * and group id. The file content comes from RawDataFileBuilder.parseGreenLightJson and is written
 * to a temp file in the app cache directory.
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

@HiResearchMetadata(name = "PPG", version = "1",isSystemMeta = true)
public class PpgFilterDataReleaseHR extends HiResearchBaseMetadata {
    private static final String TAG = PpgFilterDataReleaseHR.class.getSimpleName();
    @HiResearchAttachmentField(name = "ppg")
    private String ppg;

    /**
     * This random group id is replaced by the bean's group id when createPpgFilterDataHR builds
     * the object.
     */
    public PpgFilterDataReleaseHR() {

        setGroupid(UuidUtils.randomId());
    }

    public String getPpg() {
        return ppg;
    }

    public void setPpg(String ppg) {
        this.ppg = ppg;
    }

    @Override
    public String toString() {
        return "PpgFilterDataHR{" +
                ", ppg='" + ppg + '\'' +
                '}';
    }


    /**
     * Returns null when the bean has no PPG data, when writeBytes reports failure, or when an
     * IOException occurs. In the failure cases any created temp file is deleted first. On success,
     * ppg holds the file's canonical path.
     */
    public static PpgFilterDataReleaseHR createPpgFilterDataHR(PpgBean ppgBean){
        if(ppgBean.getPpgData() == null){
            return null;
        }
        PpgFilterDataReleaseHR ppgFilterDataHR = new PpgFilterDataReleaseHR();
        ppgFilterDataHR.setRecordtime(ppgBean.getTime());
        ppgFilterDataHR.setExternalid(ppgBean.getAccountId());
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
            ppgFilterDataHR.setPpg(ppgFilterDataFile.getCanonicalPath());
            LogUtils.i(TAG, "生成ecg滤波文件成功，time:" + ppgBean.getTime());
            return ppgFilterDataHR;
        } catch (IOException e) {
            if (ppgFilterDataFile != null) {
                ppgFilterDataFile.delete();
            }
            LogUtils.e(TAG,"生成ecg滤波文件失败");
            return null;
        }
    }
}
