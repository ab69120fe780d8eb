package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

/**
 * Metadata "acc_original_data": the raw ACC samples of one measurement. accOriginalData is the
 * attachment field and holds the path of the file written by RawDataFileBuilder.
 */
@HiResearchMetadata(name = "acc_original_data", version = "1")
public class AccDataForHiResearch extends HiResearchBaseMetadata {
    @HiResearchAttachmentField(name = "accOriginalData")
    private String accOriginalData;

    public AccDataForHiResearch(long startTime, String groupId, String path) {
        setRecordtime(startTime);
        setGroupid(groupId);
        this.accOriginalData = path;
    }
}
