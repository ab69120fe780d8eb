/*
 * Gets zero-based indexes of the checked boxes in item order; the list is empty when none is
 * checked.
 */
package com.obrora.extra.listener;

import java.util.List;

/**
 * 多选对话框确认时回调勾选项的位置
 */
public interface MultiChoiceCallback {

    void onChecked(List<Integer> checkedPositions);
}
