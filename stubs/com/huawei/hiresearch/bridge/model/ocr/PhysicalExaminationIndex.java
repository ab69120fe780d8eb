package com.huawei.hiresearch.bridge.model.ocr;

/**
 * Stands in for the research SDK's OCR calibration result (no caller reads it).
 */
public class PhysicalExaminationIndex {
}
