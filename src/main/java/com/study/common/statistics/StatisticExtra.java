package com.study.common.statistics;

/**
 * 打点附加信息，以 JSON 形式放进 StatisticsPoint 的 biCode
 */
public class StatisticExtra {
    private String desc;
    private int value;

    public StatisticExtra(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }
}
