/*
 * Checks what follows a finished measurement. measure() pushes 30 s of simulated watch samples
 * through a registered Data100Hz to get a DetectResult. intent() hands that result to
 * DetectResultActivity as a fresh result. The tests then poll the local database through
 * DetectResultManager and DayDetectManager, query parse-server with ParseQuery, and scan the
 * bridge's upload folder with uploaded(). Each test signs in a new account, so queries filtered by
 * account ID see only that test's records. The servers started by stubs/with-servers.sh must be
 * running.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wearengine.SimulatedWatch;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.study.vascular.R;
import com.study.vascular.core.algorithm.AlgorithmRegistry;
import com.study.vascular.core.algorithm.Data100Hz;
import com.study.vascular.core.detect.DetectCallback;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DayDetectDao;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectResultDao;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.callback.MainView;
import com.study.vascular.ui.presenter.RemoteSaver;
import com.study.vascular.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A fresh result is shown, saved with the day total on the device and on parse-server, its raw data on the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DetectResultActivityTest {
    /** the bridge stand-in that stubs/with-servers.sh runs keeps the uploads there */
    private static final File UPLOADS = new File("target/servers/bridge-data/uploads");

    @Test
    public void freshResultIsSavedOnTheDeviceOnParseAndItsRawDataOnTheBridge() throws Exception {
        // A fresh account per test keeps getFirst on the account filter pointed at this test's own
        // remote records.
        String account = SignedInUser.signIn("study-result-" + System.nanoTime()).getAccountId();
        DetectResult result = measure();

        DetectResultActivity activity = Robolectric.buildActivity(DetectResultActivity.class, intent(result)).setup().get();

        assertEquals("75 次/分", ((TextView) activity.findViewById(R.id.pulse_value)).getText().toString());
        // Uploading runs in the background. The test polls the day record's upload state, then
        // expects the result record to read UPLOADED as well.
        SignedInUser.waitFor(() -> DayDetect.UPLOADED.equals(day(result).getUploadState()));
        assertEquals(DetectResult.UPLOADED, DetectResultManager.getInstance().queryByTime(result.getTime()).getUploadState());
        // This is the first measurement of the day, so the number is 1 and the average equals this
        // single velocity.
        assertEquals(1, day(result).getNumber());
        assertEquals(result.getVelocity(), day(result).getAvg(), 0.001);
        ParseObject remote = ParseQuery.getQuery("DETECT_RESULT")
                .whereEqualTo(DetectResultDao.Properties.AccountId.name, account).getFirst();
        assertEquals(result.getTime(), remote.getLong(DetectResultDao.Properties.Time.name));
        assertEquals(1, ParseQuery.getQuery("DAY_DETECT")
                .whereEqualTo(DayDetectDao.Properties.AccountId.name, account).getFirst().getInt(DayDetectDao.Properties.Number.name));
        // Each of the five raw data records is awaited in turn, because the uploads finish in the
        // background.
        for (String record : new String[]{"ecg_original_data", "ppg_original_data", "acc_original_data", "ECG", "PPG"}) {
            SignedInUser.waitFor(() -> uploaded(record, account));
        }
    }

    /** A result made while the Parse session is gone goes up once the fragment has logged in again. */
    @Test
    public void resultWithoutParseSessionIsUploadedAfterLogin() throws Exception {
        String account = SignedInUser.signIn("study-result-relogin-" + System.nanoTime()).getAccountId();
        DetectResult result = measure();
        // Both the app's stored session and the Parse SDK's current user are dropped, so the
        // screen starts without a Parse session.
        ParseServerManager.getInstance().clearSession();
        ParseUser.logOut();

        Robolectric.buildActivity(DetectResultActivity.class, intent(result)).setup();

        // Only the local upload state is polled. Once it reads UPLOADED, the remote record with
        // the same time must already exist.
        SignedInUser.waitFor(() -> DetectResult.UPLOADED.equals(DetectResultManager.getInstance().queryByTime(result.getTime()).getUploadState()));
        assertEquals(result.getTime(), ParseQuery.getQuery("DETECT_RESULT")
                .whereEqualTo(DetectResultDao.Properties.AccountId.name, account).getFirst().getLong(DetectResultDao.Properties.Time.name));
    }

    /** Symptoms ticked on a fresh online result reach the device and its Parse record; each locks once saved. */
    @Test
    public void tickedSymptomsAreSavedOnTheDeviceAndOnParse() throws Exception {
        String account = SignedInUser.signIn("study-symptoms-" + System.nanoTime()).getAccountId();
        DetectResult result = measure();
        DetectResultActivity activity = Robolectric.buildActivity(DetectResultActivity.class, intent(result)).setup().get();
        SignedInUser.waitFor(() -> DayDetect.UPLOADED.equals(day(result).getUploadState()));
        LinearLayout symptoms = activity.findViewById(R.id.ll_symptoms_container);
        // The checkboxes are taken at child indexes 0 and 2 of the symptoms container.
        CheckBox first = (CheckBox) symptoms.getChildAt(0);
        CheckBox second = (CheckBox) symptoms.getChildAt(2);

        // Each tick is awaited before the next one: a box turning disabled marks its save as done,
        // and the second save must start only after that.
        shadowOf(first).checkedPerformClick();
        SignedInUser.waitFor(() -> !first.isEnabled());
        shadowOf(second).checkedPerformClick();
        SignedInUser.waitFor(() -> !second.isEnabled());

        // The saved value is the ticked labels joined by a comma in tick order, for example "A,B".
        // The same string must appear both locally and on the single remote record.
        String ticked = first.getText() + "," + second.getText();
        assertEquals(ticked, DetectResultManager.getInstance().queryByTime(result.getTime()).getSymptomsReporteds());
        List<ParseObject> remote = ParseQuery.getQuery("DETECT_RESULT")
                .whereEqualTo(DetectResultDao.Properties.AccountId.name, account).find();
        // Exactly one remote record must exist, so the symptom saves update the existing
        // DETECT_RESULT rather than adding a new one.
        assertEquals(1, remote.size());
        assertEquals(ticked, remote.get(0).getString(DetectResultDao.Properties.SymptomsReporteds.name));
    }

    /** Measuring twice in a day leaves one DAY_DETECT on parse-server, updated to number 2. */
    @Test
    public void secondMeasurementOfTheDayUpdatesTheDayRecord() throws Exception {
        String account = SignedInUser.signIn("study-result-twice-" + System.nanoTime()).getAccountId();
        // There are two measurements on the same day. The loop waits until the local day record
        // shows number n before measuring again. The copy into number keeps the lambda's capture
        // effectively final.
        for (int n = 1; n <= 2; n++) {
            DetectResult result = measure();
            Robolectric.buildActivity(DetectResultActivity.class, intent(result)).setup();
            int number = n;
            SignedInUser.waitFor(() -> DayDetect.UPLOADED.equals(day(result).getUploadState()) && day(result).getNumber() == number);
        }

        List<ParseObject> days = ParseQuery.getQuery("DAY_DETECT")
                .whereEqualTo(DayDetectDao.Properties.AccountId.name, account).find();
        // The second save must update the first DAY_DETECT, leaving one record whose number is 2.
        assertEquals(1, days.size());
        assertEquals(2, days.get(0).getInt(DayDetectDao.Properties.Number.name));
    }

    /** Day saves of one screen that cross on the network (a tick's save before the first is back) leave one DAY_DETECT. */
    @Test
    public void crossingDaySavesOfOneScreenLeaveOneRecord() throws Exception {
        String account = SignedInUser.signIn("study-result-crossing-" + System.nanoTime()).getAccountId();
        // A day record is built by hand with the key "0_" + account and the state NOT_UPLOADED, so
        // RemoteSaver can be driven without any screen.
        DayDetect day = new DayDetect("0_" + account, 0, account, 8, 7, 7.5f, "{}", 1, 1, DayDetect.NOT_UPLOADED);
        List<Integer> goals = new ArrayList<>();
        RemoteSaver saver = new RemoteSaver();
        // The listener records the goal on success, the negated goal on failure, and 0 on an
        // invalid session, so the list shows the outcome of each call.
        saver.attachView(new MainView() {
            @Override
            public void onSaveSuccess(int goal) {
                goals.add(goal);
            }

            @Override
            public void onSaveFailed(int goal) {
                goals.add(-goal);
            }

            @Override
            public void onSessionInvalid(int goal) {
                goals.add(0);
            }
        });
        // The second save starts before the first returns, so the two cross on the network.
        saver.saveDayDetect(day, true);
        saver.saveDayDetect(day, true);
        SignedInUser.waitFor(() -> goals.size() == 2);

        // Both calls must succeed with goal 108, and the key must match exactly one server record.
        assertEquals(List.of(108, 108), goals);
        assertEquals(1, ParseQuery.getQuery("DAY_DETECT").whereEqualTo(DayDetectDao.Properties.Key.name, day.getKey()).count());
    }

    /**
     * The result is parcelled under "result" with "from" set to 2, which is the value
     * DetectActivity passes for a fresh measurement.
     */
    private static Intent intent(DetectResult result) {
        return new Intent(RuntimeEnvironment.getApplication(), DetectResultActivity.class)
                .putExtra("result", result).putExtra("from", 2);
    }

    /**
     * Looks up the day record by the day start of the result's time and its account.
     */
    private static DayDetect day(DetectResult result) {
        return DayDetectManager.getInstance().queryByTime(DateUtils.getDayStartMillis(result.getTime()), result.getAccountId());
    }

    /** What a finished measurement leaves: the algorithm's input, 30 s of the watch file as the detector hands it on, and its result. */
    static DetectResult measure() {
        // The returned watch is not used; the call is made before any samples are read.
        SimulatedWatch.get();
        Data100Hz data = new Data100Hz();
        AlgorithmRegistry.getInstance().register(data);
        AtomicReference<DetectResult> result = new AtomicReference<>();
        data.setCallback(new DetectCallback<DetectResult>() {
            public void onResult(DetectResult detectResult) { result.set(detectResult); }
            public void onError(int code) { }
        });
        long start = System.currentTimeMillis();
        // 300 packets of 100 ms make up 30 s. Each packet takes 50 ECG, 10 PPG and 30 ACC samples,
        // which is 500, 100 and 300 per second. Packet n begins at offset n·50 in the ECG file, so
        // packet 2 reads ECG samples 100 to 149. All three stamps are set to start + n·100.
        for (int n = 0; n < 300; n++) {
            RawData raw = new RawData();
            raw.ecgData = ints(SimulatedWatch.samples("ecg", n * 50, 50));
            raw.ppgData = ints(SimulatedWatch.samples("ppg", n * 10, 10));
            raw.accData = ints(SimulatedWatch.samples("acc", n * 30, 30));
            raw.ecgTimeStamp = raw.ppgTimeStamp = raw.accTimeStamp = start + n * 100;
            data.onDataDisposed(raw);
        }
        // onError is ignored, so an algorithm error shows up only as a waitFor timeout.
        SignedInUser.waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Each float is rounded to the nearest int, with halves rounded up, so 2.5 becomes 3 and -2.5
     * becomes -2.
     */
    private static List<Integer> ints(float[] values) {
        List<Integer> list = new ArrayList<>();
        for (float value : values) {
            list.add(Math.round(value));
        }
        return list;
    }

    /** Whether a completed upload on the bridge holds the record of this name for this account. */
    static boolean uploaded(String record, String account) {
        // listFiles returns null when the folder is missing. That case is treated as an empty
        // folder, so the result is false.
        File[] uploads = UPLOADS.listFiles();
        for (File upload : uploads == null ? new File[0] : uploads) {
            try {
                File metadata = new File(upload, "metadata.json");
                // Only uploads that have both complete.json and metadata.json count, which skips
                // uploads still in progress.
                if (new File(upload, "complete.json").exists() && metadata.exists()) {
                    String text = new String(Files.readAllBytes(metadata.toPath()), StandardCharsets.UTF_8);
                    // The match is textual: the metadata must contain "name" with exactly one
                    // space after the colon and the record name, plus the account ID anywhere in
                    // the text.
                    if (text.contains("\"name\": \"" + record + "\"") && text.contains(account)) {
                        return true;
                    }
                }
            } catch (java.io.IOException e) {
                // A read failure fails the test instead of counting as not uploaded.
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
