/*
 * Each test builds a bare Activity with Robolectric and calls ReLoginHelper.checkLoginError. It
 * then idles the main looper and looks for a fragment tagged "ShowReLoginDialog". The static flag
 * ReLoginHelper.sIsReLoginShowing is shared by all tests, so it is reset after each one. Per these
 * cases, "12000", "14444" and "-1" return false, and "500" returns true.
 */
package com.study.vascular.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ReLoginHelper.checkLoginError sends a login error code to the re-login dialog and lets other codes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReLoginHelperTest {

    @After
    public void resetFlag() {
        // The flag is static and survives from one test method to the next, so without this reset
        // a dialog shown in one test would still count as showing in the next.
        ReLoginHelper.sIsReLoginShowing = false;
    }

    @Test
    public void loginErrorCodeShowsReLoginDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(ReLoginHelper.checkLoginError(activity, "12000"));
        // idle() runs the work queued on the main looper, so a dialog added by a posted
        // transaction is attached before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getFragmentManager().findFragmentByTag("ShowReLoginDialog"));
    }

    @Test
    public void otherCodeShowsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(ReLoginHelper.checkLoginError(activity, "500"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getFragmentManager().findFragmentByTag("ShowReLoginDialog"));
    }

    @Test
    public void secondLoginErrorWhileShowingAddsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReLoginHelper.checkLoginError(activity, "14444");
        shadowOf(Looper.getMainLooper()).idle();

        // The second login error returns false like the first, but while the first dialog is up it
        // must not add another one.
        assertFalse(ReLoginHelper.checkLoginError(activity, "-1"));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one fragment is present: the dialog from the first call at "14444".
        assertTrue(activity.getFragmentManager().getFragments().size() == 1);
    }
}
