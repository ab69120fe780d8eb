package com.huawei.hiresearch.bridge.model.dataupload;

import java.util.List;

/**
 * Stands in for the research SDK's completion of an upload: the names of the files that were sent.
 */
public class RealUploadedInfo {

    private List<String> names;

    public RealUploadedInfo(List<String> names) {
        this.names = names;
    }
}
