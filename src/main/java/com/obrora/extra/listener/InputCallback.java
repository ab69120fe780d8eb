/*
 * Called by CommonDialog after it dismisses itself, with the field's whole text as a String.
 */
package com.obrora.extra.listener;

/**
 * 输入对话框确认时回调输入的文字
 */
public interface InputCallback {

    void onInput(String text);
}
