package com.study.vascular.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

/** Questionnaire rules compare numbers by value. */
public class RuleUtilsTest {

    @Test
    public void tenIsLargerThanNine() {
        assertTrue(RuleUtils.compareLists(Collections.singletonList("10"), Collections.singletonList("9"), "LARGERTHAN"));
    }
}
