/*
 * Sends app statistics to the HiAnalytics SDK. Every public entry point, whether it takes an event
 * object, a bare name, one string parameter or a statistics point, builds a Bundle and ends in
 * post(String, Bundle). That method adds the build-type prefix and calls onEvent on the instance
 * created in the constructor.
 */
package com.study.vascular.model.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.study.common.log.LogUtils;
import com.study.common.statistics.AnalyticsEvent;
import com.study.common.statistics.PointSink;
import com.study.common.statistics.StatisticsBackend;
import com.study.common.statistics.StatisticsPoint;
import com.study.vascular.base.privacy.PrivacyConsent;

import java.util.Map;

public class HwAnalyticsService implements StatisticsBackend, PointSink {
    private static final String TAG = "HwAnalyticsService";
    /**
     * Created once from the Context given to the constructor and used for every event this object
     * sends.
     */
    private final HiAnalyticsInstance mAnalytics;

    public HwAnalyticsService(Context context) {
        // 开启应用内调试日志
        HiAnalyticsTools.enableLog(0);
        mAnalytics = HiAnalytics.getInstance(context);
    }

    /**
     * 上报事件，附带其字符串、长整型和浮点型参数
     *
     * @param analyticsEvent 事件
     */
    public void post(AnalyticsEvent analyticsEvent) {
        String eventName = analyticsEvent.getEventName();
        // An event with a null or empty name is dropped without logging or sending anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Each non-null parameter map is copied into one Bundle: strings first, then longs, then
        // doubles. If the same key appears in several maps, the last write wins; a key "k" in both
        // the string and long maps ends up holding the long value.
        Bundle bundle = new Bundle();
        if (analyticsEvent.getStringParams() != null) {
            LogUtils.i(TAG, "有String参打点");
            pickStrParams(bundle, analyticsEvent);
        }
        if (analyticsEvent.getLongParams() != null) {
            pickLongParams(bundle, analyticsEvent);
        }
        if (analyticsEvent.getDoubleParams() != null) {
            pickDoubleParams(bundle, analyticsEvent);
        }
        LogUtils.i(TAG, "logEvent " + eventName);
        post(eventName, bundle);
    }


    /**
     * All send paths converge here, so every event name reaching HiAnalytics carries the prefix
     * from AnalyticsType.map, including STATISTICS_POINT.
     */
    @Override
    public void post(String eventName, Bundle bundle) {
        // 事件名加上构建类型前缀
        String mappedName = AnalyticsType.map(eventName);
        LogUtils.i(TAG, "newEvent:" + mappedName);
        mAnalytics.onEvent(mappedName, bundle);
    }

    private void pickDoubleParams(Bundle bundle, AnalyticsEvent analyticsEvent) {
        for (Map.Entry<String, Double> entry : analyticsEvent.getDoubleParams().entrySet()) {
            bundle.putDouble(entry.getKey(), entry.getValue());
        }

    }

    private void pickLongParams(Bundle bundle, AnalyticsEvent analyticsEvent) {
        for (Map.Entry<String, Long> entry : analyticsEvent.getLongParams().entrySet()) {
            bundle.putLong(entry.getKey(), entry.getValue());
        }
    }

    private void pickStrParams(Bundle bundle, AnalyticsEvent analyticsEvent) {
        for (Map.Entry<String, String> entry : analyticsEvent.getStringParams().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends an event with no parameters by passing a null Bundle to the two-argument post.
     */
    @Override
    public void post(String eventName) {
        post(eventName, null);
    }

    /**
     * 上报带一个字符串参数的事件
     *
     * @param eventName 事件名
     * @param paramName 参数名
     * @param eventValue 参数值
     */
    public void post(String eventName, String paramName, String eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, eventValue);
        post(eventName, bundle);
    }

    /**
     * 打点作为一个事件上报，参数 point 为打点的 JSON
     */
    @Override
    public void send(StatisticsPoint point) {
        // A new Gson serializes each point on every call.
        post("STATISTICS_POINT", "point", new Gson().toJson(point));
    }

    /**
     * Reports whether privacy consent has been accepted; the post and send methods in this class
     * do not check this themselves.
     */
    @Override
    public boolean enabled() {
        return PrivacyConsent.isAccepted();
    }
}
