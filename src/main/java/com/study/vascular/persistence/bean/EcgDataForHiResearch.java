package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

/**
 * Metadata "ecg_original_data": the raw ECG samples of one measurement. ecgOriginalData is the
 * attachment field and holds the path of the file written by RawDataFileBuilder.
 */
@HiResearchMetadata(name = "ecg_original_data", version = "1")
public class EcgDataForHiResearch extends HiResearchBaseMetadata {
    @HiResearchAttachmentField(name = "ecgOriginalData")
    private String ecgOriginalData;

    public EcgDataForHiResearch(long startTime, String groupId, String path) {
        setRecordtime(startTime);
        setGroupid(groupId);
        this.ecgOriginalData = path;
    }
}
