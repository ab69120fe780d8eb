package com.huawei.hiresearch.bridge.model.dataupload;

import java.util.Map;

/**
 * Stands in for the research SDK's reply to attachments: the address each file is PUT to, by name.
 */
public class BinaryDataUploadAssumedInfos {

    private Map<String, String> uploadUrls;

    public Map<String, String> getUploadUrls() {
        return uploadUrls;
    }
}
