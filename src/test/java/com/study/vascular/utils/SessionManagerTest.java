/*
 * Signs in a fresh user, seeds several SpUtils flags, starts MainActivity and then AboutActivity
 * on top of it, and calls SessionManager.processLoginOut from the upper screen. The assertions
 * check that LoginRegistActivity is launched from AboutActivity and that both screens are
 * finishing. They also check that is_agree and LocalInformedConsents survive, while join_study and
 * login_reigit read as false.
 */
package com.study.vascular.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.AboutActivity;
import com.study.vascular.ui.activity.LoginRegistActivity;
import com.study.vascular.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out from a screen above main finishes main too, and keeps only the listed flags (servers of stubs/with-servers.sh). */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void logOutAboveMainFinishesMainAndKeepsTheListedFlags() {
        // The nanoTime suffix gives each run a user id not used by an earlier run.
        SignedInUser.signIn("study-out-" + System.nanoTime());
        SpUtils.put("QUERY_ACCOUNT", true);
        SpUtils.put("is_agree", true);
        SpUtils.put("LocalInformedConsents", "[]");
        SpUtils.put("join_study", true);
        SpUtils.put("login_reigit", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        SessionManager.processLoginOut(about);

        assertEquals(LoginRegistActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
        assertTrue(SpUtils.getBoolean("is_agree", false));
        assertEquals("[]", SpUtils.getString("LocalInformedConsents", ""));
        // The default passed here is false, so these checks pass whether processLoginOut removed
        // the key or stored false.
        assertFalse(SpUtils.getBoolean("join_study", false));
        assertFalse(SpUtils.getBoolean("login_reigit", false));
    }
}
