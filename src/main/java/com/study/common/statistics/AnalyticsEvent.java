/*
 * Holds one event name and three maps of parameters, split by value type: strings, longs and
 * doubles. The constructor stores the given maps as they are, and the getters return those same
 * objects. So any map may be null, and later changes the caller makes to a map show through.
 */
package com.study.common.statistics;

import java.util.Map;

/**
 * 分析事件：事件名及其字符串、长整型、浮点型参数（参数表可为空）
 */
public class AnalyticsEvent {
    private String eventName;
    private Map<String, String> stringParams;
    private Map<String, Long> longParams;
    private Map<String, Double> doubleParams;

    public AnalyticsEvent(String eventName, Map<String, String> stringParams,
                          Map<String, Long> longParams, Map<String, Double> doubleParams) {
        this.eventName = eventName;
        this.stringParams = stringParams;
        this.longParams = longParams;
        this.doubleParams = doubleParams;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, Long> getLongParams() {
        return longParams;
    }

    public Map<String, Double> getDoubleParams() {
        return doubleParams;
    }
}
