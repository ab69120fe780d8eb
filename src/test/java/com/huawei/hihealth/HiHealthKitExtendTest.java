/*
 * Drives HiHealthKitExtend against a real HiHealthService binder that Robolectric hands out when
 * the health package's kit service is bound. Every callback pushes its answer into a blocking
 * queue, and the test thread reads the answers in order. Between polls, next idles the main looper
 * so that main-thread connection callbacks are delivered. Together the tests cover plain and
 * aggregate queries, authorization, heart-rate and RRI reading, realtime sport data, and the error
 * answer when the data property is cleared.
 */
package com.huawei.hihealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hihealthkit.c.b_2;
import com.huawei.hihealthkit.c.c_2;
import com.huawei.hihealthservice.HiHealthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** HiHealthKitExtend binds the health service (stand-in on stubs/data/health.json) and returns its records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiHealthKitExtendTest {
    private static final long DEC_1 = 1796112000000L;
    /**
     * DAY is 24×60×60×1000 ms, so DEC_1 + DAY - 1 is the last millisecond of the day that starts
     * at DEC_1, an inclusive end.
     */
    private static final long DAY = 86400000L;

    /** The health service stand-in is what binding com.huawei.health's KIT_SERVICE reaches. */
    private static HiHealthKitExtend kit() {
        // Robolectric answers bindService for this component with the binder of a service that
        // setupService has created and run through onCreate.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.huawei.health.action.KIT_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService"),
                Robolectric.setupService(HiHealthService.class).onBind(intent));
        return HiHealthKitExtend.getInstance(new com.huawei.hihealthkit.context.a_2(app));
    }

    /** onServiceConnected arrives on the main looper while a call waits on its worker thread. */
    private static Object next(BlockingQueue<Object> answers) throws InterruptedException {
        Object answer = null;
        // At most 100 rounds of idling followed by a 100 ms wait, about 10 s in all, before
        // failing with "no answer".
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no answer", answer);
        return answer;
    }

    /** Calls run one after another, so the answers of the earlier call come first. */
    private static void skipTo(BlockingQueue<Object> answers, String answer) throws InterruptedException {
        // Reads up to ten answers and discards each one that differs, since change values can
        // still be queued ahead of a stop's result.
        for (int i = 0; i < 10; i++) {
            if (answer.equals(next(answers))) {
                return;
            }
        }
        fail("no " + answer);
    }

    private Object[] query(int type, long start, long end) throws InterruptedException {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // The callback stores code and data as a pair so that both can be asserted.
        kit().execQuery(new HiHealthDataQuery(type, start, end), 5000, (code, data) -> results.add(new Object[]{code, data}));
        return (Object[]) next(results);
    }

    @Test
    public void execQueryReturnsThePointsOfTheDataFile() throws Exception {
        Object[] result = query(2002, DEC_1, DEC_1 + DAY - 1);

        // Code 0 with two points in time order; the first starts at DEC_1.
        assertEquals(0, result[0]);
        List<?> points = (List<?>) result[1];
        assertEquals(2, points.size());
        assertEquals(68.0, ((b_2) points.get(0)).getValue(), 0);
        assertEquals(74.0, ((b_2) points.get(1)).getValue(), 0);
        assertEquals(DEC_1, ((b_2) points.get(0)).getStartTime());
    }

    @Test
    public void execQueryParsesTheDetailDataOfSequences() throws Exception {
        Object[] result = query(30001, DEC_1, DEC_1 + DAY - 1);

        List<?> runs = (List<?>) result[1];
        assertEquals(1, runs.size());
        // The run's map holds its per-sample values under "detail_data".
        assertEquals(Arrays.asList(128.0, 142.0, 151.0, 155.0, 149.0), ((c_2) runs.get(0)).getMap().get("detail_data"));
    }

    @Test
    public void aQueryWithoutDataSourceAnswersTheKitsErrorCode() throws Exception {
        // clearProperty returns the previous value, and the finally block restores it so the
        // following tests keep their data source.
        String data = System.clearProperty("vascular.health.data");
        try {
            Object[] result = query(2002, DEC_1, DEC_1 + DAY - 1);

            // With no data source the data slot carries the message string, not a list.
            assertEquals(3, result[0]);
            assertEquals("no data source", result[1]);
        } finally {
            System.setProperty("vascular.health.data", data);
        }
    }

    @Test
    public void eachCallIsAnsweredByTheHealthService() throws Exception {
        HiHealthKitExtend kit = kit();
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // Reading callbacks push "result <code>" for each call's result and the raw value string
        // for each change; sport callbacks push "sport <code>" and a formatted state and distance.
        com.huawei.hihealthkit.c.a.b_2 reading = new com.huawei.hihealthkit.c.a.b_2() {
            public void onResult(int code) {
                answers.add("result " + code);
            }

            public void onChange(int code, String value) {
                answers.add(value);
            }
        };
        com.huawei.hihealthkit.c.a.c_2 sport = new com.huawei.hihealthkit.c.a.c_2() {
            public void onResult(int code) {
                answers.add("sport " + code);
            }

            public void onDataChanged(int state, Bundle bundle) {
                answers.add("state " + state + " distance " + bundle.getDouble("distance"));
            }
        };

        kit.execAggregateQuery(new HiHealthAggregateQuery(2002, DEC_1, DEC_1 + DAY - 1, 2), 5000, (code, data) -> answers.add(data));
        // The expected 71.0 lies midway between the 68 and 74 that the plain query returns for the
        // same day.
        assertEquals(71.0, ((b_2) ((List<?>) next(answers)).get(0)).getValue(), 0);
        // The repeated 2002 in the first array is still answered with success.
        kit.requestAuthorization(new int[]{2002, 2002}, new int[]{30001}, (code, message) -> answers.add(code + " " + message));
        assertEquals("0 success", next(answers));
        kit.startReadingHeartRate(reading);
        assertEquals("result 0", next(answers));
        // The first change is JSON carrying hr and a time of DEC_1.
        assertEquals("{\"hr\":68,\"time\":" + DEC_1 + "}", next(answers));
        kit.stopReadingHeartRate(reading);
        skipTo(answers, "result 0");
        kit.startReadingRri(reading);
        assertEquals("result 0", next(answers));
        assertEquals("{\"rri\":882,\"time\":" + DEC_1 + "}", next(answers));
        kit.stopReadingRri(reading);
        skipTo(answers, "result 0");
        kit.startRealTimeSportData(sport);
        assertEquals("sport 0", next(answers));
        assertEquals("state 1 distance 3100.0", next(answers));
        kit.stopRealTimeSportData(sport);
        // Unlike the heart-rate and RRI stops, this one is read with next, so no further sport
        // data may arrive before its result.
        assertEquals("sport 0", next(answers));
    }
}
