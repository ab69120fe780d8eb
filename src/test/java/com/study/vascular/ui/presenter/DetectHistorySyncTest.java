/*
 * Runs DetectRecordPresenter and DetectQueryPresenter against a running Parse server and research
 * bridge. Every view callback is recorded as a string in one shared list, so both the order and
 * the codes can be asserted. logInToParse first creates a bridge session and hands it to
 * ParseServerManager. The main test then uploads a DetectResult and a DayDetect, deletes the local
 * rows and queries them back. Another test checks that a re-uploaded day updates a single server
 * record and that a fetched day does not overwrite a local day with more measurements. The last
 * shows that without a session only the last record of a batch reports.
 */
package com.study.vascular.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.study.common.session.RequestCallback;
import com.study.common.utils.Utils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DayDetectDao;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.callback.EntryState;
import com.study.vascular.ui.view.RecordView;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * On the running parse-server (bash stubs/with-servers.sh): unsaved records go up through
 * DetectRecordPresenter, and after the local copy is gone DetectQueryPresenter brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectHistorySyncTest {
    /**
     * JUnit creates a new instance for every test, so each test gets its own account and its
     * server data stays apart from other tests and runs.
     */
    private final String account = "sync-" + System.nanoTime();
    /**
     * The list is synchronized because callbacks can arrive on database threads while the test
     * thread reads it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each callback appends its name and type code, so a whole run can be compared as one string.
     */
    private final EntryState entryView = new EntryState() {
        public void onSaveSuccess(int type) { calls.add("success " + type); }
        public void onSaveFail(int type) { calls.add("fail " + type); }
        public void startUpload(int type) { calls.add("upload " + type); }
    };
    /**
     * On success the query view logs the goal code, on no result it logs the result code, and on a
     * lost session it logs "invalid".
     */
    private final RecordView recordView = new RecordView() {
        public void onQueried(int goal, String info) { calls.add("queried " + goal); }
        public void onQueryResult(int code, String message, String info) { calls.add("none " + code); }
        public void onSessionInvalid() { calls.add("invalid"); }
    };

    @Before
    public void setUp() {
        // Utils and SpUtils get the application before any manager touches preferences or the
        // database, and the consent manager's current user is given the test account.
        Utils.init(RuntimeEnvironment.getApplication());
        SpUtils.init(RuntimeEnvironment.getApplication(), "vascular");
        UserInfoBean user = new UserInfoBean();
        user.setAccountId(account);
        ConsentManager.getInstance().setCurrentUser(user);
    }

    @Test
    public void unsavedRecordsUploadAndComeBackAfterReinstall() throws Exception {
        logInToParse();
        // Both records start as NOT_UPLOADED with the test account; the velocity 7.3, pulse 68,
        // day count 3 and day max 8 are checked again after the download.
        DetectResult result = new DetectResult(1700000000000L, account, 7.3f, 2, 1, 68, "{}", null, DetectResult.NOT_UPLOADED);
        DayDetect day = new DayDetect(null, 1699999200000L, account, 8f, 6.5f, 7.3f, "{}", 2, 3, DayDetect.NOT_UPLOADED);
        // buildKey has to run before the day is saved and before getKey is used for the preference
        // and the later lookup.
        day.buildKey();
        DetectResultManager.getInstance().save(result);
        DayDetectManager.getInstance().save(day);
        // These preference strings hold the pending keys; the later checks that both are empty
        // show that each upload clears its entry.
        SpUtils.putString("DETECT_RESULT", result.getTime() + "_");
        SpUtils.putString("DAY_DETECT", day.getKey() + "__");
        // Syncing is switched on so the test can see it turned off by the upload marked as last.
        DetectDataManager.getInstance().setSyncing(true);

        DetectRecordPresenter upload = new DetectRecordPresenter();
        upload.attachView(entryView);
        // The second argument true marks the record as the last of its batch. The day upload waits
        // for the first callback so the order in calls is fixed.
        upload.saveDetectResult(result, true);
        await(() -> !calls.isEmpty());
        upload.saveDayDetect(day, true);
        await(() -> calls.size() == 2);

        // Code 107 comes from the result upload and 108 from the day upload, in that order.
        assertEquals("[success 107, success 108]", calls.toString());
        assertEquals("", SpUtils.getString("DETECT_RESULT", ""));
        assertEquals("", SpUtils.getString("DAY_DETECT", ""));
        // The local row is also marked as uploaded, not only sent to the server.
        assertEquals(DetectResult.UPLOADED, DetectResultManager.getInstance().queryByTime(result.getTime()).getUploadState());
        assertFalse(DetectDataManager.getInstance().isSyncing());

        // reinstall: the local rows are gone
        DetectResultManager.getInstance().deleteByAccountId(account);
        // Deleting the local rows by account imitates a fresh install, so anything found
        // afterwards came from the server.
        DayDetectManager.getInstance().deleteByAccountId(account);
        calls.clear();
        DetectQueryPresenter download = new DetectQueryPresenter();
        download.attachView(recordView);
        // Results are queried from time 0 to now, which covers the uploaded one, and days are
        // queried next. Each query waits for its callback, so the order in calls is fixed.
        download.queryDetects(2, 0, System.currentTimeMillis(), account);
        await(() -> !calls.isEmpty());
        download.queryDay(101, account);
        await(() -> calls.size() == 2);

        // The result query reports its goal 2, and the day query reports 104 although it was
        // called with 101.
        assertEquals("[queried 2, queried 104]", calls.toString());
        // The records read back from the local database hold the uploaded values, so the download
        // wrote them locally.
        DetectResult back = DetectResultManager.getInstance().queryByTime(result.getTime());
        assertNotNull(back);
        assertEquals(7.3f, back.getVelocity(), 0.001f);
        assertEquals(68, back.getPulse());
        DayDetect dayBack = DayDetectManager.getInstance().queryByKey(day.getKey());
        assertEquals(3, dayBack.getNumber());
        assertEquals(8f, dayBack.getMax(), 0.001f);
    }

    /** A day uploaded again updates its one Parse record; a fetched day does not replace the local one when that counts at least as many measurements. */
    @Test
    public void downloadKeepsTheLocalDayWithMoreMeasurements() throws Exception {
        logInToParse();
        DayDetect day = new DayDetect(null, 1699912800000L, account, 8f, 6.5f, 7.3f, "{}", 2, 3, DayDetect.NOT_UPLOADED);
        day.buildKey();
        DetectRecordPresenter upload = new DetectRecordPresenter();
        upload.attachView(entryView);
        // false means the upload is not the last of a batch; the same day is sent twice, the
        // second time with 4 measurements.
        upload.saveDayDetect(day, false);
        await(() -> !calls.isEmpty());
        day.setNumber(4);
        upload.saveDayDetect(day, false);
        await(() -> calls.size() == 2);
        // Exactly one server record with the day's key and a count of 4 shows that the second
        // upload updated the first record instead of adding one.
        List<ParseObject> remote = ParseQuery.getQuery("DAY_DETECT").whereEqualTo(DayDetectDao.Properties.Key.name, day.getKey()).find();
        assertEquals(1, remote.size());
        assertEquals(4, remote.get(0).getInt(DayDetectDao.Properties.Number.name));
        day.setNumber(5);
        // The local count is raised to 5, above the server's 4, before downloading.
        DayDetectManager.getInstance().save(day);

        calls.clear();
        DetectQueryPresenter download = new DetectQueryPresenter();
        download.attachView(recordView);
        download.queryDay(101, account);
        await(() -> !calls.isEmpty());

        assertEquals("[queried 104]", calls.toString());
        // The local count of 5 is still there, so the fetched day with fewer measurements did not
        // replace the local one.
        assertEquals(5, DayDetectManager.getInstance().queryByKey(day.getKey()).getNumber());
    }

    /** Without a Parse session nothing is sent; only the last record of a batch asks for the login. */
    @Test
    public void noSessionWaitsForLoginOncePerBatch() {
        // Clearing both the manager's session and the Parse user leaves no session to send with.
        ParseServerManager.getInstance().clearSession();
        ParseUser.logOut();
        DetectRecordPresenter upload = new DetectRecordPresenter();
        upload.attachView(entryView);
        DetectResult first = new DetectResult(1L, account, 7f, 2, 1, 70, "{}", null, DetectResult.NOT_UPLOADED);
        DetectResult last = new DetectResult(2L, account, 7f, 2, 1, 70, "{}", null, DetectResult.NOT_UPLOADED);

        upload.saveDetectResult(first, false);
        upload.saveDetectResult(last, true);

        // There is exactly one callback, with code 107, from the record marked last; the first
        // record produces none.
        assertEquals("[upload 107]", calls.toString());
    }

    /** Signs in on the research platform (the health code the records carry), then to Parse with that session. */
    private void logInToParse() throws InterruptedException {
        // The stack object is created and not kept, so its constructor must set up what
        // BridgeManager2 uses next.
        new ResearchBridgeStack(RuntimeEnvironment.getApplication(), AppConfig.appKey);
        List<UserSessionResp> signedIn = new ArrayList<>();
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "open-" + account, "token", "union")).subscribe(signedIn::add);
        await(() -> !signedIn.isEmpty());
        ParseServerManager manager = ParseServerManager.getInstance();
        // The latch is counted down on success, error or completion, so any of them ends the wait;
        // an error is stored and checked afterwards.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        manager.loadSession(new RequestCallback() {
            public void onSuccess() { done.countDown(); }
            public void onError(Throwable throwable) { error[0] = throwable; done.countDown(); }
            public void onComplete() { done.countDown(); }
        });
        // The bridge session is handed over and the session started; the callback registered just
        // before reports the outcome.
        manager.onSessionLoaded(signedIn.get(0).getData());
        manager.onSessionStart();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNull(error[0]);
    }

    /** Parse answers on the main looper, the database on its own threads. */
    private void await(BooleanSupplier condition) {
        // Polls for up to 20 seconds. Each pass runs the queued main-looper tasks and yields to
        // the database threads, and the final assert fails the test if time ran out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }
}
