/*
 * Mutable bean holding one option label, null until set.
 */
package com.study.vascular.model;

/**
 * 规则中的条件选项，如 {"label":"A"}
 */
public class RuleValue {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
