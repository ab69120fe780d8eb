/*
 * Holds analytics event and parameter names, and map, which joins the build type and the event
 * name with an underscore: build type B with ENTER_HOME_PAGE gives B_ENTER_HOME_PAGE.
 */
package com.study.vascular.model.statistics;

import com.study.vascular.utils.AppConfig;

public final class AnalyticsType {

    public static final String VIEW_CONTENT = "VIEW_CONTENT";
    public static final String ENTER_HOME = "ENTER_HOME_PAGE";
    public static final String ARTICLE_ID = "ARTICLE_ID";
    public static final String ARTICLE_TYPE = "ARTICLE_TYPE";

    private AnalyticsType() {}

    public static String map(String eventName) {
        return AppConfig.getBuildType() + "_" + eventName;
    }
}
