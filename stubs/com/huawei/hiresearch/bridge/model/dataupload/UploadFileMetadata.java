package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Stands in for the research SDK's upload metadata: schema name and version, and the record itself.
 */
public class UploadFileMetadata {

    private String name;

    private String version;

    private boolean systemMeta;

    private Object data;

    public UploadFileMetadata(String name, String version, boolean systemMeta, Object data) {
        this.name = name;
        this.version = version;
        this.systemMeta = systemMeta;
        this.data = data;
    }
}
