package com.example.createvascularalg.bean;

/**
 * Stand-in for the vascular algorithm library's personal info (no registry serves it): sex
 * (0 female, 1 male), age in years, height in cm, body weight in kg, handed over as JSON.
 */
public class PersonInfoBean {
    private int sex;
    private int age;
    private int height;
    private int bodyweight;

    public PersonInfoBean(int sex, int age, int height, int bodyweight) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.bodyweight = bodyweight;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "PersonInfoBean{sex=" + sex + ", age=" + age + ", height=" + height + ", bodyweight="
                + bodyweight + '}';
    }
}
