/*
 * Inflates the about screen's layout under a plain Application and looks up one known view id,
 * which only works when the compiled resources and R agree.
 */
package com.study.vascular;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fails when the build's resource pipeline (aapt, R, the resources apk) breaks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutTest {

    @Test
    public void inflatesTheAboutScreen() {
        View about = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_about, null);
        // findViewById gives null when the id is not in the inflated tree, so this catches a
        // layout and R out of step.
        assertNotNull(about.findViewById(R.id.tv_app_version));
    }
}
