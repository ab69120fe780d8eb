package com.huawei.hiresearch.common.annotation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the research SDK's metadata annotation: names the schema and version an upload is stored under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HiResearchMetadata {
    String name();

    String version();

    boolean isSystemMeta() default false;
}
