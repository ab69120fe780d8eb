/*
 * Event backend with an on/off switch that posts keys, optionally with Bundle context.
 */
package com.study.common.statistics;

import android.os.Bundle;

public interface StatisticsBackend {
    boolean enabled();

    void post(String eventKey);

    void post(String eventKey, Bundle ctx);
}
