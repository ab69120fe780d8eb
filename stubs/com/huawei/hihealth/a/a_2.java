package com.huawei.hihealth.a;

/**
 * Stand-in for the Health kit's source device of a record (no registry serves the kit; the name
 * is the obfuscated one of the kit build the app was made with).
 */
public class a_2 {
    private final String uniqueCode;
    private final String name;
    private final String model;

    public a_2(String uniqueCode, String name, String model) {
        this.uniqueCode = uniqueCode;
        this.name = name;
        this.model = model;
    }
}
