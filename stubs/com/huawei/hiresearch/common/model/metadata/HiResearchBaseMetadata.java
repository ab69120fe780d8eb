package com.huawei.hiresearch.common.model.metadata;

/**
 * Stands in for the research SDK's base of uploadable metadata: the group id, external id and record time (ms) every
 * record carries.
 */
public class HiResearchBaseMetadata {

    private String groupid;

    private String externalid;

    private long recordtime;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setExternalid(String externalid) {
        this.externalid = externalid;
    }

    public void setRecordtime(long recordtime) {
        this.recordtime = recordtime;
    }
}
