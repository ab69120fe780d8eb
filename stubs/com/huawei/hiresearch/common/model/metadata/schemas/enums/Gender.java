package com.huawei.hiresearch.common.model.metadata.schemas.enums;

/**
 * Stands in for the research SDK's gender field.
 */
public enum Gender {
    MALE,
    FEMALE
}
