package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

/**
 * Metadata "ppg_original_data": the raw PPG samples of one measurement. ppgOriginalData is the
 * attachment field and holds the path of the file written by RawDataFileBuilder.
 */
@HiResearchMetadata(name = "ppg_original_data", version = "1")
public class PpgDataForHiResearch extends HiResearchBaseMetadata {
    @HiResearchAttachmentField(name = "ppgOriginalData")
    private String ppgOriginalData;

    public PpgDataForHiResearch(long startTime, String groupId, String path) {
        setRecordtime(startTime);
        setGroupid(groupId);
        this.ppgOriginalData = path;
    }
}
