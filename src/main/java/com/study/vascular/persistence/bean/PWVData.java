/*
 * Settable record of one age with three float limits. The constructor order age, lower, middle,
 * upper is the order in which PWVDataDao reads columns, so the two must change together.
 */
package com.study.vascular.persistence.bean;

/**
 * PWV 参考值：one row per age of ReferenceData, filled at the first start (SplashActivity).
 * lowerLimit and heightLimit bound the normal range that ProgressPositionView draws.
 */
public class PWVData {
    private int age;
    private float lowerLimit;
    private float middleLimit;
    private float heightLimit;

    /**
     * Arguments follow the DAO column order AGE, LOWER_LIMIT, MIDDLE_LIMIT, HEIGHT_LIMIT. Values
     * are stored as given, with no ordering check between the three limits.
     */
    public PWVData(int age, float lowerLimit, float middleLimit, float heightLimit) {
        this.age = age;
        this.lowerLimit = lowerLimit;
        this.middleLimit = middleLimit;
        this.heightLimit = heightLimit;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(float lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public float getMiddleLimit() {
        return middleLimit;
    }

    public void setMiddleLimit(float middleLimit) {
        this.middleLimit = middleLimit;
    }

    public float getHeightLimit() {
        return heightLimit;
    }

    public void setHeightLimit(float heightLimit) {
        this.heightLimit = heightLimit;
    }

    /**
     * Prints every field, including all three limits.
     */
    @Override
    public String toString() {
        return "PWVData{age=" + age + ", lowerLimit=" + lowerLimit + ", middleLimit=" + middleLimit
                + ", heightLimit=" + heightLimit + '}';
    }
}
