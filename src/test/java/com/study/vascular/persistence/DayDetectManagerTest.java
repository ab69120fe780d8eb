/*
 * Sets the current user, builds three day totals for that account at times 1000, 2000 and 3000,
 * saves them in one saveListAsync call and waits for its callback, then reads them back with
 * getBetween.
 */
package com.study.vascular.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.study.common.utils.Utils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.DayDetectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A list of day totals saved at once by saveListAsync (the mock history) is read back by getBetween. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayDetectManagerTest {

    @Test
    public void saveListAsyncStoresEveryDay() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setAccountId("account-1");
        // The current user is set before saving and reading, with the same account id as the days.
        ConsentManager.getInstance().setCurrentUser(user);
        List<DayDetect> days = new ArrayList<>();
        // Times 1000, 2000 and 3000 give averages 7, 8 and 9 (time / 1000 + 6).
        for (long time = 1000L; time <= 3000L; time += 1000L) {
            DayDetect day = new DayDetect();
            day.setTime(time);
            day.setAccountId("account-1");
            // buildKey is called only after time and account id are set.
            day.buildKey();
            day.setAvg(time / 1000f + 6);
            days.add(day);
        }
        CountDownLatch latch = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        DayDetectManager.getInstance().saveListAsync(days, new ResultCallback<Object>() {
            @Override
            public void onError(Throwable exception) {
                error[0] = exception;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object result) {
                latch.countDown();
            }
        });
        // Either callback releases the latch; 5 s without one fails here.
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        // The window 0 to 5000 takes in all three times.
        List<DayDetect> stored = DayDetectManager.getInstance().getBetween(0L, 5000L);

        assertEquals(null, error[0]);
        assertEquals(3, stored.size());
        // The check expects ascending time order: index 2 is time 3000, with average 3 + 6 = 9.
        assertEquals(9f, stored.get(2).getAvg(), 0f);
    }
}
