package com.study.vascular.persistence.bean;

import java.util.List;

/**
 * 统计结果：the points of a day, week, month or year chart and their summary.
 */
public class StatsDetect {
    private List<DetectResult> list;
    private DetectSpecial special;

    public List<DetectResult> getList() {
        return list;
    }

    public void setList(List<DetectResult> list) {
        this.list = list;
    }

    public DetectSpecial getSpecial() {
        return special;
    }

    public void setSpecial(DetectSpecial special) {
        this.special = special;
    }

    @Override
    public String toString() {
        return "StatsDetect{list=" + list + ", special=" + special + '}';
    }
}
