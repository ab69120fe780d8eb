package com.study.vascular.ui.callback;

/**
 * The time a statistics page shows has changed; mode is the page's period type.
 */
public interface TimeChangeListener {
    void onTimeChanged(long time, int mode);
}
