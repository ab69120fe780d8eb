package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stands in for the research SDK's download address of an article image.
 */
public class PresignConstrainedUrlInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
