package com.huawei.hiresearch.bridge.model.ocr;

/**
 * Stands in for the research SDK's OCR raw text request (no caller fills it).
 */
public class RawInfo {
}
