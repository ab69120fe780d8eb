package com.study.vascular.ui.callback;

/**
 * The current measuring tip, spoken when voice is on.
 */
public interface SpeechListener {
    void updateTip(String text);
}
