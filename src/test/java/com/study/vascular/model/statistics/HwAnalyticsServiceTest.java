/*
 * Wires StatisticsReporter and PointReporter to HwAnalyticsService the way the app's startup does,
 * then reads back what reaches the HiAnalytics log tag through Robolectric's ShadowLog. One test
 * shows a statistics point is reported only once SessionManager has a session; the other shows a
 * tracked event reaches the log only while the user has joined the improvement plan. setUp turns
 * the plan on, so each test starts inside it.
 */
package com.study.vascular.model.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.study.common.http.TokenStore;
import com.study.common.statistics.PointReporter;
import com.study.common.statistics.StatisticsReporter;
import com.study.common.utils.Utils;
import com.study.vascular.base.privacy.PrivacyConsent;
import com.study.vascular.manager.EventReporter;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Events and points reach the analytics stand-in, which logs them under the tag HiAnalytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwAnalyticsServiceTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SpUtils.init(app, "vascular");
        // as App.onCreate does
        SessionManager.getInstance().init(ParseServerManager.getInstance());
        // Each reporter gets its own service instance, and events() reads both through the one
        // tag.
        StatisticsReporter.init(new HwAnalyticsService(app));
        PointReporter.init(new HwAnalyticsService(app));
        // joined the product improvement plan in the privacy dialog
        PrivacyConsent.setJoinImprove(true);
    }

    @Test
    public void pointsAreReportedDuringAStudySession() {
        // With no token and no session, reporting is expected to log nothing.
        TokenStore.setToken(null);
        EventReporter.getInstance().reportStatistics();
        assertEquals(0, events().size());

        // A session expiring an hour from now is what lets the same call log one event.
        SessionManager.getInstance().withSession(new UserSessionInfo("health-code", "session-token",
                System.currentTimeMillis() + 3600_000L));
        EventReporter.getInstance().reportStatistics();

        assertEquals(1, events().size());
        // The logged line is passed as the failure message so a mismatch shows it whole; only its
        // start is fixed, up to the point code in the JSON.
        assertTrue(events().get(0), events().get(0).startsWith("onEvent release_STATISTICS_POINT Bundle[{point={\"code\":100728832,"));
    }

    @Test
    public void theHomePageEventReachesAnalyticsOnlyWithinTheImprovementPlan() {
        // Robolectric clears ShadowLog between tests, so the count starts at zero here.
        PrivacyConsent.setJoinImprove(false);
        // what MainActivity reports when the home page opens
        StatisticsReporter.getInstance().track("ENTER_HOME_PAGE");
        assertEquals(0, events().size());

        PrivacyConsent.setJoinImprove(true);
        StatisticsReporter.getInstance().track("ENTER_HOME_PAGE");

        // The logged form puts release_ before the event name and shows the empty parameter set as
        // {}.
        assertEquals(Collections.singletonList("onEvent release_ENTER_HOME_PAGE {}"), events());
    }

    /**
     * Takes only the message text of each HiAnalytics entry, in the order they were logged.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HiAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
