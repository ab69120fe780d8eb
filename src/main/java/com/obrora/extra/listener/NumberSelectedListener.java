/*
 * Generic over the item type, so the picked element comes back as given, without its unit label.
 */
package com.obrora.extra.listener;

/**
 * 列表选择回调，返回选中的那一项
 */
public interface NumberSelectedListener<T> {

    void onNumberSelected(T number);
}
