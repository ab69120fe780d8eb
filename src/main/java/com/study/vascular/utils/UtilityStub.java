/*
 * A class with only a private constructor, so no code outside it can create an instance.
 */
package com.study.vascular.utils;

public class UtilityStub {
    private UtilityStub() {
    }
}
