package com.huawei.hiresearch.bridge.model.personal;

/**
 * Stands in for the research SDK's user info body (no caller fills it).
 */
public class PersonalInfo {
}
