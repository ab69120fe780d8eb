/*
 * Drives ParseServerManager against a running parse-server: it registers a callback with
 * loadSession, hands in a session with onSessionLoaded, then calls onSessionStart. needsLogin is
 * checked to be true between loading and starting and false once the callback has come without an
 * error.
 */
package com.study.vascular.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.study.common.session.RequestCallback;
import com.study.common.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Fails when the research session no longer logs in to the running parse-server (bash stubs/with-servers.sh). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseServerManagerTest {

    @Test
    public void sessionLogsInToParse() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ParseServerManager manager = ParseServerManager.getInstance();
        // Whichever of the three callbacks fires first releases the latch.
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the anonymous callback record an error for the assertion after the
        // wait.
        Throwable[] error = new Throwable[1];
        manager.loadSession(new RequestCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                error[0] = throwable;
                done.countDown();
            }

            @Override
            public void onComplete() {
                done.countDown();
            }
        });
        // The session's expiry lies one hour (3,600,000 ms) after the current time.
        manager.onSessionLoaded(new UserSessionInfo("health-code-1", "session-token-1",
                System.currentTimeMillis() + 3600_000L));
        assertTrue(manager.needsLogin());

        manager.onSessionStart();

        // Waits at most 30 s; false here means no callback came at all.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNull(error[0]);
        assertFalse(manager.needsLogin());
    }
}
