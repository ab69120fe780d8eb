/*
 * Built from a code, type and time; biCode stays null until setBiCode is called. type is a short,
 * so it must fit in -32768 to 32767.
 */
package com.study.common.statistics;

/**
 * 一个打点：事件码、类型、时间，biCode 为附加信息的 JSON
 */
public class StatisticsPoint {
    private int code;
    private short type;
    private long time;
    private String biCode;

    public StatisticsPoint(int code, short type, long time) {
        this.code = code;
        this.type = type;
        this.time = time;
    }

    public void setBiCode(String biCode) {
        this.biCode = biCode;
    }
}
