/*
 * Covers the routes SplashActivity takes at launch. Setup fakes the phone brand and re-enables
 * ButterKnife's static click debounce before each test. The other-brand case must show only the
 * use notice. A fresh install runs through the guide, the privacy dialog, sign-in and main, and a
 * second launch must skip the dialog. Consent links each open their page, and cancelling finishes
 * the activity. Signed-in users go to main after the scope request or, when not joined, to the
 * product introduction. waitFor, signedIn and signConsents are shared helpers that drive the
 * looper, set SharedPreferences flags and sign consents through the bridge.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.study.vascular.R;
import com.study.vascular.base.privacy.PrivacyConsent;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ConsentJson;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The launcher on a fresh install of the Huawei phone the app is made for (consents
 * from the bridge stand-in, bash stubs/with-servers.sh), and on another brand.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void huaweiPhone() {
        phone("HUAWEI");
        clicksEnabled();
    }

    /** ButterKnife's click debounce is static: a re-enable left in an earlier test's looper would swallow every click. */
    static void clicksEnabled() {
        // Set through reflection, because the flag is a private static field of the library class.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static void phone(String brand) {
        // Both fields are overwritten, so the brand check sees the same value whichever of the two
        // it reads.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
    }

    /** Runs the main looper, its clock included, at least once and until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // i == 0 forces one round even when the condition already holds; 500 rounds advance the
        // looper clock by 50 s in total and sleep about 10 s in real time.
        for (int i = 0; i < 500 && (i == 0 || !condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void otherBrandGetsOnlyTheUseNotice() {
        phone("samsung");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // On another brand the only thing shown is the DesignatedDeviceDialog, and no activity is
        // started.
        assertNotNull(splash.getFragmentManager().findFragmentByTag("DesignatedDeviceDialog"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The consent and plan choice given at the first start stay after sign-in and main's download of the study user. */
    @Test
    public void freshInstallAgreesOnceThroughGuideSignInAndMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first launch starts UserGuideActivity for a result.
        ShadowActivity.IntentForResult guide = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UserGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The same start is also queued among plain starts; taking it off here lets the later peek
        // see only newer starts.
        shadowOf(splash).getNextStartedActivity();
        // the first database init also stores the mock history
        waitFor(() -> DatabaseManager.getInstance().getDaoSession().getDayDetectDao().count() == 75);

        UserGuideActivity userGuide = Robolectric.buildActivity(UserGuideActivity.class, guide.intent).setup().get();
        View begin = userGuide.findViewById(R.id.tv_guide_begin);
        // The begin button stays invisible until the guide reaches its last page, here index 2,
        // whose indicator becomes selected.
        assertEquals(View.INVISIBLE, begin.getVisibility());
        ((ViewPager) userGuide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(((ViewGroup) userGuide.findViewById(R.id.ll_guide_indicators)).getChildAt(2).isSelected());
        begin.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(userGuide).getResultCode());

        // Hands the guide's OK result back to the splash, which then shows the privacy dialog.
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_OK, null);
        waitFor(() -> splash.getFragmentManager().findFragmentByTag("PrivacyDialog") != null);
        View privacy = SignedInUser.dialog(splash, "PrivacyDialog");
        // joins the product improvement plan
        ((ViewGroup) privacy.findViewById(R.id.ww_choices)).getChildAt(0).performClick();
        privacy.findViewById(R.id.ww_confirm).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(LoginRegistActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // its entry among the starts for a result (code -1) goes too, so that the scopes asked for later are found
        shadowOf(splash).getNextStartedActivityForResult();
        // Accepting stores the agreement flag and the local consent list and marks PrivacyConsent
        // as accepted; the second launch below must keep all of these.
        assertTrue(SpUtils.getBoolean("is_agree", false));
        assertTrue(SpUtils.getString("LocalInformedConsents", "").contains("privacy"));
        assertTrue(PrivacyConsent.isAccepted());

        // signed in and joined; main downloads the study user's record, which holds no consent versions
        String studyId = "study-consent-" + System.nanoTime();
        LoginRegistActivityTest.addStudyUser("open-" + studyId, studyId);
        SignedInUser.signIn(studyId);
        // Its returned list is not needed here; the call signs the consents and stores them as the
        // local ones.
        signConsents();
        SpUtils.put("join_study", true);
        SpUtils.put("login_reigit", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The home name showing the study user is the sign that main's download of the user record
        // has finished.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_home_name)).getText().toString().equals("study user"));

        // A second launch of the same install must ask for the scopes and go to main without the
        // privacy dialog.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(next).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scopes = shadowOf(next).getNextStartedActivityForResult();
        shadowOf(next).getNextStartedActivity();
        // The request intent is passed back as its own result data.
        shadowOf(next).receiveResult(scopes.intent, Activity.RESULT_OK, scopes.intent);
        waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertNull(next.getFragmentManager().findFragmentByTag("PrivacyDialog"));
        assertTrue(PrivacyConsent.isAccepted());
    }

    @Test
    public void eachConsentLinkOpensThePageItNamesAndCancelFinishes() {
        // Set as signedIn sets it; the test then waits straight for the privacy dialog.
        SpUtils.put("first_income", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.getFragmentManager().findFragmentByTag("PrivacyDialog") != null);
        View privacy = SignedInUser.dialog(splash, "PrivacyDialog");

        // the bridge stand-in serves [user agreement, privacy statement]
        TextView message = privacy.findViewById(R.id.ww_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly two links, one for each consent the bridge server serves.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(message);
            Intent page = shadowOf(splash).getNextStartedActivity();
            String name = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // Each link's text must be the title of the page it opens, wrapped in corner brackets.
            assertEquals(name, "《" + page.getStringExtra("title") + "》");
            // The url suffix decides which of the two names the link must show.
            assertEquals(page.getStringExtra("url").endsWith("agreement") ? "《用户协议》" : "《隐私声明》", name);
        }

        // Cancelling finishes the splash, starts nothing, and leaves the privacy consent
        // unaccepted.
        privacy.findViewById(R.id.ww_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PrivacyConsent.isAccepted());
    }

    /** Signed in to the research project with its consents, and Parse logged in, as after an earlier sign-in. */
    private static void signedIn(boolean joined) {
        // A fresh study user, so consents signed in earlier tests never carry over.
        SignedInUser.signIn("study-splash-" + System.nanoTime());
        ConsentManager.getInstance().saveConsents(signConsents());
        ConsentManager.getInstance().commit();
        SpUtils.put("first_income", true);
        SpUtils.put("join_study", joined);
        SpUtils.put("login_reigit", true);
    }

    /** Signs the bridge stand-in's consents for the signed-in user, as the sign-in does, and keeps them as the local ones. */
    private static List<InformedConsent> signConsents() {
        // Two consents at version 2, with urls ending in agreement and privacy, the suffixes that
        // the link test checks.
        String consents = "[{\"version\":2,\"url\":\"agreement\"},{\"version\":2,\"url\":\"privacy\"}]";
        List<InformedConsent> list = ConsentJson.parseConsents(consents);
        AtomicReference<Object> signed = new AtomicReference<>();
        BridgeManager2.getInstance(AppConfig.appKey).getStudyProjectProvider().signInformedConsents(list).subscribe(signed::set);
        // Blocks until the bridge answers the signing, so the local copy is stored only after the
        // server has it.
        waitFor(() -> signed.get() != null);
        SpUtils.put("LocalInformedConsents", consents);
        return list;
    }

    @Test
    public void joinedUserGoesToMainAfterTheHealthScopesWithTheLinkOfANotification() {
        signedIn(true);
        // A deep-link view intent flagged as started from a push notification; main must receive
        // both unchanged.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("vascular://com.study.vascular/notify_normal_text?{}"))
                .putExtra("StartFromPushNotification", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scopes = shadowOf(splash).getNextStartedActivityForResult();
        // The scope request must use request code 1003.
        assertEquals(1003, scopes.requestCode);
        shadowOf(splash).getNextStartedActivity();

        shadowOf(splash).receiveResult(scopes.intent, Activity.RESULT_OK, scopes.intent);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The notification's data and flag are forwarded to main.
        assertEquals(push.getData(), main.getData());
        assertTrue(main.getBooleanExtra("StartFromPushNotification", false));
    }

    @Test
    public void signedInUserOutsideTheStudyGetsTheProductIntroduction() {
        signedIn(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // A user who is signed in but not joined goes to the product introduction and is never
        // asked for scopes.
        assertEquals(ProductIntroductionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
