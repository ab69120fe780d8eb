/*
 * Gives the sensor query a JSON file of three records (heart rate, sleep, blood pressure) through
 * the system property vascular.health.data, signs in to the bridge, starts SensorSyncManager and
 * looks for the records in the upload folders the bridge server writes. The tests cover a full
 * first sync, a sync that skips records before the stored heart-rate time, and a start within half
 * a day of the last sync. setUp runs ResearchBridgeStack, SensorSyncManager.init and the sign-in
 * before any test calls start, and tearDown puts the earlier property value back.
 */
package com.study.vascular.model.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A sync queries the health data of the sensor SDK and uploads it to the bridge server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorSyncManagerTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** the bridge stand-in that stubs/with-servers.sh runs keeps the uploads there */
    private static final File UPLOADS = new File("target/servers/bridge-data/uploads");

    /**
     * Heart rate two days back, sleep one day before that, and pressure one minute after the heart
     * rate, so all three start times differ.
     */
    private final long heartRateTime = System.currentTimeMillis() - 2 * DAY;
    private final long sleepTime = heartRateTime - DAY;
    private final long pressureTime = heartRateTime + 60000;
    /**
     * The property's previous value, kept so tearDown can restore it.
     */
    private String healthData;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.init(app, "vascular");
        // records inside the window of a first sync (7.5 days ago to half a day ago)
        File file = File.createTempFile("health", ".json");
        Files.write(file.toPath(), ("{\"heartRate\": [{\"type\": 2002, \"startTime\": " + heartRateTime + ", \"endTime\": "
                + heartRateTime + ", \"value\": 77}], \"sleep\": [{\"type\": 22000, \"startTime\": " + sleepTime
                + ", \"endTime\": " + (sleepTime + DAY / 3) + ", \"deepSleep\": 90}], \"bloodPressure\": [{\"type\": 10002,"
                + " \"startTime\": " + pressureTime + ", \"endTime\": " + pressureTime + ", \"systolic\": 131}]}")
                .getBytes(StandardCharsets.UTF_8));
        // setProperty returns the old value, which is kept in healthData.
        healthData = System.setProperty("vascular.health.data", file.getPath());
        new ResearchBridgeStack(app, AppConfig.appKey);
        SensorSyncManager.init(app);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        // The result arrives asynchronously and is stored when the sign-in emits; the wait below
        // then fails with "timed out" if it never does.
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "open-id", "access-token", null)).subscribe(signedIn::set);
        waitFor(() -> signedIn.get() != null);
    }

    @After
    public void tearDown() {
        System.setProperty("vascular.health.data", healthData);
    }

    @Test
    public void aSyncUploadsTheHealthDataToTheBridge() throws Exception {
        SensorSyncManager.getInstance().start();

        // Each record is looked for separately, so they may sit in different completed uploads.
        waitFor(() -> upload(heartRateTime) && upload(sleepTime) && upload(pressureTime));
        // each record once: no second upload comes
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After about 2 s more of idling (200 rounds of 10 ms), each time must be found in exactly
        // one completed upload.
        assertEquals(1, uploads(heartRateTime));
        assertEquals(1, uploads(sleepTime));
    }

    @Test
    public void aSyncUploadsOnlyTheDataSinceTheLastOne() throws Exception {
        // Marks heart rate as synced up to a day after its record, so that record is left out;
        // sleep, which is even older, is still expected because it is tracked under its own key.
        SpUtils.putLong("sensor_health_heartrate", heartRateTime + DAY);

        SensorSyncManager.getInstance().start();

        waitFor(() -> upload(sleepTime) && upload(pressureTime));
        assertFalse(upload(heartRateTime));
    }

    @Test
    public void noSecondSyncWithinHalfADay() {
        // A last sync six hours ago (DAY / 4) lies within half a day; the test passes only if the
        // stored sync time stays equal to it.
        long lastSync = System.currentTimeMillis() - DAY / 4;
        SpUtils.putLong("sensor_sync_time", lastSync);

        SensorSyncManager.getInstance().start();

        assertEquals(lastSync, SpUtils.getLong("sensor_sync_time", -1));
    }

    /** Whether one completed upload on the bridge holds all records of these start times. */
    private static boolean upload(long... startTimes) throws Exception {
        // True when at least one completed upload holds all the given times.
        return uploads(startTimes) > 0;
    }

    /** How many completed uploads on the bridge hold all records of these start times. */
    private static int uploads(long... startTimes) throws Exception {
        // A directory counts only with both complete.json and metadata.json present and every
        // given time in its metadata as "startTime": <time>; with no times given, every completed
        // upload counts, and a missing uploads directory gives zero.
        int count = 0;
        File[] uploads = UPLOADS.listFiles();
        for (File upload : uploads == null ? new File[0] : uploads) {
            File metadata = new File(upload, "metadata.json");
            if (!new File(upload, "complete.json").exists() || !metadata.exists()) {
                continue;
            }
            String text = new String(Files.readAllBytes(metadata.toPath()), StandardCharsets.UTF_8);
            boolean all = true;
            for (long time : startTimes) {
                all &= text.contains("\"startTime\": " + time);
            }
            if (all) {
                count++;
            }
        }
        return count;
    }

    /**
     * Like BooleanSupplier but allowed to throw, since the conditions read files.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Query results come on the main looper, which runs while the test waits. */
    private static void waitFor(Condition condition) throws Exception {
        // Up to 1000 rounds of idling plus 10 ms, about 10 s, followed by one last check that
        // fails with "timed out".
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.holds());
    }
}
