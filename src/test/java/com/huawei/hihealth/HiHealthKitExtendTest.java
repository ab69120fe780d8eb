package com.huawei.hihealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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
    private static final long DAY = 86400000L;

    private Object[] query(int type, long start, long end) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.huawei.health.action.KIT_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService"),
                Robolectric.setupService(HiHealthService.class).onBind(intent));
        BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        HiHealthKitExtend.getInstance(new com.huawei.hihealthkit.context.a_2(app)).execQuery(
                new HiHealthDataQuery(type, start, end), 5000, (code, data) -> results.add(new Object[]{code, data}));
        Object[] result = null;
        // onServiceConnected arrives on the main looper while the query waits on its worker thread.
        for (int i = 0; i < 100 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no answer", result);
        return result;
    }

    @Test
    public void execQueryReturnsThePointsOfTheDataFile() throws Exception {
        Object[] result = query(2002, DEC_1, DEC_1 + DAY - 1);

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
        assertEquals(Arrays.asList(128.0, 142.0, 151.0, 155.0, 149.0), ((c_2) runs.get(0)).getMap().get("detail_data"));
    }
}
