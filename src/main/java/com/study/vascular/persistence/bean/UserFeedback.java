package com.study.vascular.persistence.bean;

import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

/**
 * Metadata "user_feedback": a question or suggestion with the zip of screenshots and logs.
 * logFile is the attachment field. The contact given by the user goes in the base externalid.
 */
@HiResearchMetadata(name = "user_feedback", version = "1")
public class UserFeedback extends HiResearchBaseMetadata {
    private String questionDesc;
    private String questionType;
    @HiResearchAttachmentField(name = "logFile")
    private String logFile;

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }
}
