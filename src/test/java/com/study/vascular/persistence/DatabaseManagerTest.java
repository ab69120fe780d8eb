/*
 * Inserts one row into each of six tables through the DaoSession, calls
 * DatabaseManager.deleteAllData, and checks every one of those tables now counts zero. Utils.init
 * runs first, before the database is reached.
 */
package com.study.vascular.persistence;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectOriginal;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.HiUserInfo;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DatabaseManager.deleteAllData (quitting the study) empties the tables it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void deleteAllDataEmptiesItsTables() {
        Utils.init(RuntimeEnvironment.getApplication());
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // The constructor arguments are sample values; all that matters is that each insert adds a
        // row.
        session.insert(new DayDetect("1_a", 1L, "a", 9f, 7f, 8f, "1_30_170_65", 1, 2, DayDetect.UPLOADED));
        session.insert(new DetectResult(1L, "a", 8f, 1, 0, 70, "1_30_170_65", null, DetectResult.UPLOADED));
        UserInfoBean user = new UserInfoBean();
        user.setAccountId("a");
        session.insert(user);
        session.insert(new EcgBean("1_a", "a", 1L, "[0.1]", true, "g"));
        // An empty DetectOriginal is enough to make a row.
        session.insert(new DetectOriginal());
        session.insert(new HiUserInfo(null, "study-1"));

        // The counts below use the same session object the rows were inserted through.
        DatabaseManager.getInstance().deleteAllData();

        assertEquals(0, session.getDayDetectDao().count());
        assertEquals(0, session.getDetectResultDao().count());
        assertEquals(0, session.getUserInfoBeanDao().count());
        assertEquals(0, session.getEcgBeanDao().count());
        assertEquals(0, session.getDetectOriginalDao().count());
        assertEquals(0, session.getHiUserInfoDao().count());
    }
}
