/*
 * Plain mutable date with getters and setters; a new instance holds 0 in year, month and day until
 * they are set.
 */
package com.study.vascular.model;

/**
 * 日期选择器的初始日期，月份从 1 开始，-1 表示未设置
 */
public class Birthday {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
