/*
 * Checks an enrollment rule by comparing a user's values with a rule's values under a compare-type
 * string. compareLists sends EQUAL, NOTEQUAL, CONTAINS and NOTCONTAINS to list-level checks, and
 * every other type goes to a pairwise check. Single values are compared by BigDecimalUtils when
 * TextUtil.isDigits accepts both, and by String.compareTo otherwise.
 */
package com.study.vascular.utils;

import com.huawei.hiresearch.common.utli.TextUtil;
import com.huawei.hiresearch.common.utli.math.BigDecimalUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 规则的工具
 *
 */
public class RuleUtils {

    /**
     * 比较入组条件的值
     * @param firstList 用户的值
     * @param secondList 规则中的值
     * @param compareType 比较规则的类型
     * @return 比较的结果 true false
     */
    public static boolean compareLists(List<String> firstList, List<String> secondList, String compareType) {
        // compareType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (compareType) {
            case "EQUAL":
                return equalLists(firstList, secondList);
            case "NOTEQUAL":
                return !equalLists(firstList, secondList);
            case "CONTAINS":
                return containsAll(firstList, secondList);
            case "NOTCONTAINS":
                return notContainsAll(firstList, secondList);
            default:
                // Here the ordering must hold for every user-rule pair. For example, ["20"]
                // against ["18","30"] with LARGERTHAN fails because 20 > 30 is false. An empty
                // list on either side returns true.
                return allPairsMatch(firstList, secondList, compareType);
        }
    }
    /**
     * The sizes must match, and each value is checked against list2's value at the same position.
     * For example, ["5","7"] vs ["5","7"] gives true and ["5","5"] vs ["5","7"] gives false.
     */
    private static boolean equalLists(List<String> list1, List<String> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }
        // 按位置与第二个列表的值逐一比较
        Iterator<String> iterator = list2.iterator();
        for (String string1 : list1) {
            if (!iterator.hasNext() || compareValues(string1, iterator.next()) != 0) {
                return false;
            }
        }
        return true;
    }
    private static boolean allPairsMatch(List<String> list1, List<String> list2, String compareType) {
        for (String string1 : list1) {
            for (String string2 : list2) {
                int comparison = compareValues(string1, string2);
                if (!checkCompareResult(comparison, compareType)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * A single user value is tested by substring, so ["a, b"] contains "b". Longer lists need
     * exact element matches. An empty rule list passes.
     */
    private static boolean containsAll(List<String> list1, List<String> list2) {
        for (String string2 : list2) {
            // 假如大小是一：按照字符包含来处理
            if (1 == list1.size()) {
                if (!list1.get(0).contains(string2)) {
                    return false;
                }
            } else {
                // 假如大小大于1：按照字符串匹配来判断
                if (!list1.contains(string2)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * The first rule value found makes the result false, so true means none of them appear. The
     * substring-versus-element rule is the same as in containsAll.
     */
    private static boolean notContainsAll(List<String> list1, List<String> list2) {
        for (String string2 : list2) {
            // 假如大小是一：按照字符包含来处理
            if (1 == list1.size()) {
                if (list1.get(0).contains(string2)) {
                    return false;
                }
            } else {
                // 假如大小大于1：按照字符串匹配来判断
                if (list1.contains(string2)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 比较数据大小
     *
     * @param str1 str1
     * @param str2 str2
     * @return int int
     */
    private static int compareValues(String str1, String str2) {
        // Numeric comparison orders "10" above "9", where plain string order would not. If either
        // side fails isDigits, both sides fall back to String.compareTo.
        if (TextUtil.isDigits(str1) && TextUtil.isDigits(str2)) {
            // 整数或小数直接比大小
            return BigDecimalUtils.compare2(str1, str2);
        } else {
            // 包含字母特殊符号及汉字文案直接字符对比
            return str1.compareTo(str2);
        }
    }
    /**
     * The keys must match exactly, including the spelling "LAGEREQUAL". Any other text returns
     * false, so an unknown type in allPairsMatch fails unless a list is empty.
     */
    private static boolean checkCompareResult(int comparison, String compareType) {
        switch (compareType) {
            case "LARGERTHAN":
                return comparison > 0;
            case "LAGEREQUAL":
                return comparison >= 0;
            case "LESSTHAN":
                return comparison < 0;
            case "LESSEQUAL":
                return comparison <= 0;
            case "EQUAL":
                return comparison == 0;
            default:
                return false;
        }
    }
}
