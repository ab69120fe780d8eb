package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Stands in for the research SDK's reply creating an upload: the upload id the later steps share.
 */
public class PackagingEncrypteInfo {

    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }
}
