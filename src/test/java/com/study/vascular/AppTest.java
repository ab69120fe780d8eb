/*
 * Has no @Config application override, unlike the other tests, so Robolectric creates the
 * manifest's application and its startup work has already run when each test begins. The tests
 * check the effects of that startup, the foreground flag as an activity starts and stops, and the
 * crash handler's log file and closing of screens.
 */
package com.study.vascular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;
import com.study.vascular.manager.AppState;
import com.study.vascular.manager.CrashHandler;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.ui.activity.AboutActivity;
import com.study.vascular.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** App.onCreate, the foreground and background callbacks, and crash capture. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsUpLogsCrashHandlerDatabaseAndSettings() {
        LogUtils.i("AppTest", "started");
        // Flushing before the check keeps the file count from depending on when the log thread
        // writes.
        LogUtils.flushXlog(true);

        assertTrue(LogUtils.getXlogFiles().length > 0);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(DatabaseManager.getInstance().getDaoSession());
        // The key is read with the spelling it is stored under; the default 0 would show the value
        // was never written.
        assertEquals(3, SpUtils.getInt("devcie_state", 0));
    }

    @Test
    public void firstStartedScreenEntersForegroundAndLastStoppedLeavesIt() {
        // setup() takes the activity through create, start and resume, so this is the first
        // started screen.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(AppState.isSavingFlag());
        assertTrue(SpUtils.getBoolean("KEY_IN_APP", false));

        // Stopping the only started activity is the last stop, after which the saving flag must be
        // clear.
        about.pause().stop();

        assertFalse(AppState.isSavingFlag());
    }

    @Test
    public void crashIsWrittenToTheCrashLogAndClosesTheApp() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Calling the handler directly, rather than throwing, keeps the test thread running
        // through the crash path.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("crash-for-test"));

        assertTrue(about.isFinishing());
        File dir = new File(FileUtils.getBaseDir(RuntimeEnvironment.getApplication()), "CrashLogs");
        // The crash file is polled up to 100 times, 20 ms apart (about 2 s), after finishing has
        // already been checked.
        for (int i = 0; i < 100 && !logged(dir); i++) {
            Thread.sleep(20);
        }
        assertTrue(logged(dir));
    }

    /**
     * True only when CrashLogs holds exactly one file containing the exception message; a missing
     * directory makes listFiles return null and so gives false.
     */
    private static boolean logged(File dir) throws IOException {
        File[] logs = dir.listFiles();
        return logs != null && logs.length == 1 && new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("crash-for-test");
    }
}
