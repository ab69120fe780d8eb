package com.huawei.hiresearch.bridge.model.dataupload;

import java.util.List;

/**
 * Stands in for the research SDK's list of files to attach to an upload (their names).
 */
public class UploadBinaryFileMetadatas {

    private List<String> names;

    public UploadBinaryFileMetadatas(List<String> names) {
        this.names = names;
    }
}
