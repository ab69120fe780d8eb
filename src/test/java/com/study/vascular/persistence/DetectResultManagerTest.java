/*
 * Saves five results for account-1 at times 999 to 2500 and one for account-2 at 1200, then
 * queries the window 1000 to 2000 for the current user, account-1.
 */
package com.study.vascular.persistence;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.study.common.utils.Utils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.DetectResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A result saved by DetectResultManager.save comes back from getBetween only inside its window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectResultManagerTest {

    @Test
    public void getBetweenReturnsOnlyResultsInsideWindow() {
        Utils.init(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setAccountId("account-1");
        // The current user's account is account-1, the one whose results the query is expected to
        // return.
        ConsentManager.getInstance().setCurrentUser(user);
        DetectResultManager manager = DetectResultManager.getInstance();
        for (long time : new long[]{999L, 1000L, 1500L, 2000L, 2500L}) {
            manager.save(new DetectResult(time, "account-1", 7.5f, 1, 0, 70, "1_30_170_65", null, DetectResult.NOT_UPLOADED));
        }
        manager.save(new DetectResult(1200L, "account-2", 9f, 2, 0, 80, "1_30_170_65", null, DetectResult.NOT_UPLOADED));

        // Only 1000 and 1500 are expected: the start is included, 999 falls before it, 2000 and
        // 2500 are left out, and the 1200 row belongs to account-2.
        List<DetectResult> results = manager.getBetween(1000L, 2000L);

        assertEquals(2, results.size());
        assertEquals(1000L, results.get(0).getTime());
        assertEquals(1500L, results.get(1).getTime());
    }
}
