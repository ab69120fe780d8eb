/*
 * A mutable holder for one period's PWV summary: a time value, the first, largest, smallest and
 * average PWV, and the number of measurements. It has getters, setters and a toString that prints
 * all six fields.
 */
package com.study.vascular.persistence.bean;

/**
 * 统计概要：first, max, min and average PWV of a period and the number of measurements behind it.
 */
public class DetectSpecial {
    private long time;
    private float first;
    private float max;
    private float min;
    private float avg;
    private int number;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getFirst() {
        return first;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // Prints all six fields for logging.
        return "DetectSpecial{time=" + time + ", first=" + first + ", max=" + max + ", min=" + min
                + ", avg=" + avg + ", number=" + number + '}';
    }
}
