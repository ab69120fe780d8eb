package com.huawei.hiresearch.common.annotation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the research SDK's attachment annotation: the field holds the path of a file uploaded under this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HiResearchAttachmentField {
    String name();
}
