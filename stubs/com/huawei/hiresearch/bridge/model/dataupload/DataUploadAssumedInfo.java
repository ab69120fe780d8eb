package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Stands in for the research SDK's reply to an upload's metadata.
 */
public class DataUploadAssumedInfo {
}
