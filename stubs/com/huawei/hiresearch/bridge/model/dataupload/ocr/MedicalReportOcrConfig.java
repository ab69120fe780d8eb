package com.huawei.hiresearch.bridge.model.dataupload.ocr;

/**
 * Stands in for the research SDK's medical report OCR configuration (no caller reads it).
 */
public class MedicalReportOcrConfig {
}
