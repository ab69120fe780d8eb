package com.study.vascular.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hms.aaid.HmsInstanceId;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.study.common.session.RequestCallback;
import com.study.common.utils.Utils;
import com.study.vascular.manager.ActivityStack;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.manager.PollingManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.ui.presenter.PushTokenPresenter;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The push token goes to the bridge stand-in and to Parse, where the one-device guard checks it (bash stubs/with-servers.sh). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageServiceTest {
    /** Parse keeps its rows while the servers run, so each run has an account of its own. */
    private static final String STUDY_ID = "study-" + UUID.randomUUID();
    private static final String TOKEN = System.getProperty("vascular.push.token");
    /** the bridge stand-in that stubs/with-servers.sh runs keeps the last device token there */
    private static final File DEVICE_TOKEN = new File("target/servers/bridge-data/devicetoken.json");

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SpUtils.init(app, "vascular");
        new ResearchBridgeStack(app, AppConfig.appKey);
        SessionManager.getInstance().init(ParseServerManager.getInstance());
        // signed in to the study, as LoginRegistActivity leaves it
        CountDownLatch loggedIn = new CountDownLatch(1);
        SessionManager.getInstance().setCallback(new RequestCallback() {
            public void onSuccess() {
                loggedIn.countDown();
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
        SessionManager.getInstance().withSession(new UserSessionInfo("health-" + STUDY_ID, "session-token",
                System.currentTimeMillis() + 3600_000L)).login();
        assertTrue(loggedIn.await(30, TimeUnit.SECONDS));
        ConsentManager.getInstance().setUserStudyId(STUDY_ID);
        UserSession.setLoggedIn(true);
        PollingManager.getInstance().stopPolling();
        // MainActivity.initData
        PollingManager.getInstance().stopPushPoller();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseActivity does
        ActivityStack.getInstance().pushActivity(activity);
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().removeActivity(activity);
        ReLoginHelper.sIsReLoginShowing = false;
    }

    @Test
    public void theTokenReachesTheBridgeAndParseAndNoLookFollowsInTheBackground() throws Exception {
        DEVICE_TOKEN.delete();
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity asks for the token; the push kit hands it to the app's push service, which the host runs
        HmsInstanceId.getInstance(app).getToken("app-id", "HCM");
        Robolectric.buildService(PushMessageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        waitFor(() -> TOKEN.equals(storedToken()) && DEVICE_TOKEN.exists());
        String uploaded = new String(Files.readAllBytes(DEVICE_TOKEN.toPath()), StandardCharsets.UTF_8);
        assertTrue(uploaded, uploaded.contains(TOKEN));

        // the saved token is checked and the next look queued; the user leaves the app within 20 s
        waitFor(() -> ShadowLog.getLogsForTag("PollingManager").stream().anyMatch(log -> "polling query".equals(log.msg)));

        // App, when the last activity stops
        PollingManager.getInstance().stopPolling();
        // another phone takes the account: a look now would log this phone out
        PushTokenPresenter otherPhone = new PushTokenPresenter();
        otherPhone.loadStudyId();
        otherPhone.pollToken("token-of-another-phone", 2);
        waitFor(() -> "token-of-another-phone".equals(storedToken()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertNull(activity.getFragmentManager().findFragmentByTag("ShowReLoginDialog"));
    }

    @Test
    public void theGuardLogsOutThisPhoneOnceAnotherOneUsesTheAccount() throws Exception {
        SpUtils.putString("push_token", TOKEN);
        // the app on another phone signed in to the same account and saved its token
        PushTokenPresenter otherPhone = new PushTokenPresenter();
        otherPhone.loadStudyId();
        otherPhone.pollToken("token-of-another-phone", 2);
        waitFor(() -> "token-of-another-phone".equals(storedToken()));

        // App starts the guard when the app comes to the front; it looks every 20 s
        PollingManager.getInstance().startPolling();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        waitFor(() -> activity.getFragmentManager().findFragmentByTag("ShowReLoginDialog") != null);
    }

    @Test
    public void afterASignInWithAnotherAccountTheGuardLooksAtThatAccount() throws Exception {
        String otherAccount = "study-" + UUID.randomUUID();
        // signed out, then in with another account, without leaving the app
        ConsentManager.getInstance().setUserStudyId(otherAccount);
        PollingManager.getInstance().stopPushPoller();
        SpUtils.putString("push_token", TOKEN);

        PollingManager.getInstance().startPolling();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // the first look finds no token of that account and stores this phone's
        waitFor(() -> TOKEN.equals(storedToken(otherAccount)));
    }

    private static String storedToken() {
        return storedToken(STUDY_ID);
    }

    private static String storedToken(String studyId) {
        try {
            return ParseQuery.getQuery("PUSH_TOKEN").whereEqualTo("userStudyId", studyId).getFirst().getString("pushToken");
        } catch (ParseException e) {
            return null;
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Parse and bridge results come on the main looper, which runs while the test waits. */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.holds());
    }
}
