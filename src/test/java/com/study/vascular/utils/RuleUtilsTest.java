/*
 * Checks RuleUtils.compareLists on one- and two-element lists. "10" beats "9" under LARGERTHAN,
 * which a text comparison would get wrong because "1" sorts before "9". Identical lists satisfy
 * EQUAL but not NOTEQUAL.
 */
package com.study.vascular.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Questionnaire rules compare numbers by value, and lists value by value. */
public class RuleUtilsTest {

    @Test
    public void tenIsLargerThanNine() {
        assertTrue(RuleUtils.compareLists(Collections.singletonList("10"), Collections.singletonList("9"), "LARGERTHAN"));
    }

    @Test
    public void identicalChoicesAreEqual() {
        assertTrue(RuleUtils.compareLists(Arrays.asList("A", "B"), Arrays.asList("A", "B"), "EQUAL"));
        assertFalse(RuleUtils.compareLists(Arrays.asList("A", "B"), Arrays.asList("A", "B"), "NOTEQUAL"));
    }
}
