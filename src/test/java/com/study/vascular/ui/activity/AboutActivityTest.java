/*
 * Builds AboutActivity through its lifecycle and compares the version label with the versionName
 * the package manager reports, behind the fixed label and a "V".
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.study.vascular.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About shows the app version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Reading the version at run time keeps the test valid when the build's version changes.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // For example, a versionName of "1.2.0" must show as "版本：V1.2.0".
        assertEquals("版本：V" + versionName,
                ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }
}
