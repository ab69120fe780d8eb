/*
 * Checks the two confirmed actions of SettingActivity under the real App class. Each test signs in
 * a fresh user through SignedInUser, using a nano-time suffix so ids never repeat, builds the
 * activity, clicks a settings row and then the confirm button of the dialog that
 * SignedInUser.dialog finds under the setting tag. Logging out has to start LoginRegistActivity,
 * finish the activity, clear UserSession and in the end Parse's current user. Quitting the study
 * has to leave quit.json on the bridge server and empty the local tables.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.parse.ParseUser;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.DaoSession;
import com.study.vascular.persistence.bean.DeviceInfo;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Log out and quit study from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingActivityTest {

    @Test
    public void logOutLeavesForSignIn() {
        SignedInUser.signIn("study-logout-" + System.nanoTime());
        UserSession.setLoggedIn(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.tv_login_out).performClick();
        SignedInUser.dialog(activity, "setting").findViewById(R.id.ww_confirm).performClick();

        assertEquals(LoginRegistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        // Parse's logout is not done synchronously with the click, so the test polls until the
        // current user is gone.
        SignedInUser.waitFor(() -> ParseUser.getCurrentUser() == null);
    }

    @Test
    public void quitStudyIsSentAndLocalDataDeleted() {
        SignedInUser.signIn("study-quit-" + System.nanoTime());
        File quit = new File("target/servers/bridge-data/quit.json");
        // Removed first so that its existence afterwards can only come from this run's quit
        // request.
        quit.delete();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Fills three tables so that the zero counts below prove the rows were deleted, not just
        // never written.
        session.insert(new DeviceInfo(1L, "d1", "watch", "1", "1.0", "study"));
        session.insert(new PpgBean("1_a", "a", 1L, "[0.1]", 0, true, "g"));
        session.insert(new MineMessage("2026-01-01", "title", "content"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.tv_quit_study).performClick();
        SignedInUser.dialog(activity, "setting").findViewById(R.id.ww_confirm).performClick();
        // Quitting runs asynchronously; finishing marks its end, and every check below depends on
        // it.
        SignedInUser.waitFor(activity::isFinishing);

        assertTrue(quit.exists());
        // The user info table is checked as well, even though the test inserted nothing into it.
        assertEquals(0, session.getUserInfoBeanDao().count());
        assertEquals(0, session.getDeviceInfoDao().count());
        assertEquals(0, session.getPpgBeanDao().count());
        assertEquals(0, session.getMineMessageDao().count());
    }
}
