package com.study.vascular.ui.activity;

import static com.study.vascular.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The agreement links (opened from the settings), from the consents of the bridge stand-in (bash stubs/with-servers.sh) or the cached ones. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsActivityTest {

    @Before
    public void setUp() {
        SplashActivityTest.clicksEnabled();
    }

    @Test
    public void settingsOpenTheLinksOfTheFetchedConsents() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_agreements).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(AgreementsActivity.class.getName(), opened.getComponent().getClassName());
        AgreementsActivity agreements = Robolectric.buildActivity(AgreementsActivity.class, opened).setup().get();
        waitFor(() -> !SpUtils.getString("LocalInformedConsents", "").isEmpty());

        // each row opens the page that it names, under that name
        assertEquals("http://127.0.0.1:8090/files/article.html?id=agreement", open(agreements, R.id.tv_user_agreement, "用户协议"));
        assertEquals("http://127.0.0.1:8090/files/article.html?id=privacy", open(agreements, R.id.tv_privacy_statement, "隐私声明"));
    }

    /** Taps the row that reads name and gives the address of the page it opens, which is titled name. */
    private static String open(AgreementsActivity agreements, int row, String name) {
        TextView view = agreements.findViewById(row);
        assertEquals(name, view.getText().toString());
        view.performClick();
        // ButterKnife takes the next click once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(agreements).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(name, page.getStringExtra("title"));
        return page.getStringExtra("url");
    }

    @Test
    public void offlineWithoutCachedConsentsSaysSo() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        AgreementsActivity agreements = Robolectric.buildActivity(AgreementsActivity.class).setup().get();

        assertEquals(agreements.getString(R.string.base_no_network), ShadowToast.getTextOfLatestToast());
    }
}
