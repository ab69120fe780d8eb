/*
 * Receives the picked date as three separate ints: year, month and day.
 */
package com.obrora.extra.listener;

/**
 * 日期选择回调，month 从 1 开始
 */
public interface OnDateSelectedListener {

    void onDateSelected(int year, int month, int day);
}
