/*
 * Checks that messages saved one at a time come back from the paged query ordered by date, newest
 * first, two to a page. Each asynchronous call is turned into a blocking step: await hands a
 * one-count latch to the call, and the shared callback stores either the value or the error in a
 * one-slot array and releases the latch. The caller then reads that slot.
 */
package com.study.vascular.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.MineMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Saved messages page newest first through MineMessageManager.queryPageAsync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineMessageManagerTest {

    @Test
    public void pagesNewestFirst() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        MineMessageManager manager = MineMessageManager.getInstance();
        // The dates are saved out of order (the 2nd, then the 1st, then the 3rd), so any ordering
        // in the pages must come from the query and not from the order of insertion.
        for (String date : new String[]{"2021-03-02 08:00", "2021-03-01 08:00", "2021-03-03 08:00"}) {
            Object[] result = new Object[1];
            // Each save finishes before the next one starts, because await blocks on its latch.
            // The save's result slot is never read.
            await(latch -> manager.saveAsync(new MineMessage(date, "t" + date, "c"), callback(latch, result)));
        }

        // With a page size of 2, page 0 holds the two newest dates, the 3rd and then the 2nd, and
        // page 1 holds only the remaining 1st.
        assertEquals(pageDates(manager, 0), "2021-03-03 08:00,2021-03-02 08:00");
        assertEquals(pageDates(manager, 1), "2021-03-01 08:00");
    }

    private String pageDates(MineMessageManager manager, int pageIndex) throws Exception {
        Object[] result = new Object[1];
        await(latch -> manager.queryPageAsync(2, pageIndex, callback(latch, result)));
        StringBuilder dates = new StringBuilder();
        // This cast assumes the query succeeded. If the callback stored a Throwable instead, the
        // cast throws ClassCastException and the test fails here.
        for (Object message : (List<?>) result[0]) {
            // A separator is added only when the builder already holds a date, so two dates give
            // "a,b" and one date gives "a".
            dates.append(dates.length() == 0 ? "" : ",").append(((MineMessage) message).getDate());
        }
        return dates.toString();
    }

    /**
     * Both paths count the latch down, so await returns after success or failure alike. The caller
     * tells the two apart by what sits in result[0].
     */
    private static ResultCallback<Object> callback(CountDownLatch latch, Object[] result) {
        return new ResultCallback<Object>() {
            @Override
            public void onError(Throwable exception) {
                result[0] = exception;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object value) {
                result[0] = value;
                latch.countDown();
            }
        };
    }

    private interface Call {
        void start(CountDownLatch latch);
    }

    /**
     * The latch is created here and must be counted down by the callback that the call installs.
     * If no callback arrives within 5 seconds, the assertion fails the test instead of letting it
     * hang.
     */
    private static void await(Call call) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        call.start(latch);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
