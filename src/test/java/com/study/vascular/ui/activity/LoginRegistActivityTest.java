package com.study.vascular.ui.activity;

import static com.study.vascular.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.parse.ParseUser;
import com.study.vascular.R;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Sign-in with the HUAWEI ID stand-in (the account file of vascular.hms.account), the research
 * sign-in on the bridge stand-in and the Parse login and study-user lookup on parse-server
 * (bash stubs/with-servers.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegistActivityTest {
    /**
     * The property is read when each test instance is created. The After method puts it back,
     * because tests overwrite or clear it.
     */
    private final String account = System.getProperty("vascular.hms.account");

    @Before
    public void setUp() {
        SplashActivityTest.clicksEnabled();
    }

    @After
    public void restoreAccount() {
        // Restoring happens only when a value existed at the start; otherwise, whatever the test
        // set stays.
        if (account != null) {
            System.setProperty("vascular.hms.account", account);
        }
    }

    /** Taps the ID button and hands the sign-in intent back as its result, as the account screen does. */
    static void signIn(Activity login) {
        waitFor(() -> true);
        login.findViewById(R.id.btn_hms_login).performClick();
        // The login button must request code 1003. The same start is also recorded in the plain
        // started list, so that copy is removed. This leaves later peekNextStartedActivity calls
        // to see only what starts after sign-in.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1003, request.requestCode);
        shadowOf(login).getNextStartedActivity();
        // The request intent itself is returned as the result data, with RESULT_OK.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
    }

    /** A study user of the account on parse-server, as the study staff enter it (master key). */
    static void addStudyUser(String openId, String userStudyId) throws Exception {
        // The health code is the name-based UUID of the openId's UTF-8 bytes. Being deterministic,
        // the same openId always yields the same value.
        String healthCode = UUID.nameUUIDFromBytes(openId.getBytes(StandardCharsets.UTF_8)).toString();
        // The record is posted straight to parse-server's REST endpoint with the master key. A 201
        // response means the record was created.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/classes/USER_INFO_BEAN").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("X-Parse-Application-Id", "YOUR_APP_ID");
        post.setRequestProperty("X-Parse-Master-Key", "vascular-master-key");
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            // The JSON is built by concatenation, and the openId-derived values go in unescaped.
            out.write(("{\"flag\":0,\"effective\":1,\"healthCode\":\"" + healthCode + "\",\"userStudyId\":\"" + userStudyId
                    + "\",\"accountId\":\"acc-" + userStudyId + "\",\"username\":\"study user\",\"age\":45,\"height\":170,\"bodyweight\":65}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, post.getResponseCode());
    }

    private static String useAccount(String openId) throws Exception {
        // The temporary account file holds the openId, a unionId of "u-" plus the openId, and a
        // token. The property then points sign-in at that file.
        File file = File.createTempFile("account", ".json");
        Files.write(file.toPath(), ("{\"openId\":\"" + openId + "\",\"unionId\":\"u-" + openId + "\",\"accessToken\":\"t\"}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("vascular.hms.account", file.getPath());
        return openId;
    }

    @Test
    public void studyUserSignsInToMain() throws Exception {
        String openId = useAccount("open-" + System.nanoTime());
        addStudyUser(openId, "study-" + openId);
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();

        signIn(login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A study user leads to join_study being set and the study ID from the posted record being
        // stored.
        assertTrue(SpUtils.getBoolean("join_study", false));
        assertEquals("study-" + openId, ConsentManager.getInstance().getUserStudyId());
        // the Parse login stays (a crash in the session callbacks would log it out after 1 s)
        Thread.sleep(1500);
        waitFor(() -> true);
        assertNotNull(ParseUser.getCurrentUser());
    }

    @Test
    public void accountWithoutStudyUserGetsProductIntroduction() throws Exception {
        useAccount("open-" + System.nanoTime());
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();

        signIn(login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(ProductIntroductionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // With no study user, join_study stays false.
        assertFalse(SpUtils.getBoolean("join_study", false));
    }

    @Test
    public void cancelledSignInShowsItsToast() {
        // With no account property, sign-in fails. The failure toast shows, and no further screen
        // starts.
        System.clearProperty("vascular.hms.account");
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();

        signIn(login);

        assertEquals(login.getString(R.string.fail_hms_auth), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheNetworkDialogInsteadOfSigningIn() {
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        // With no active network, one more fragment must appear after the tap (the network
        // dialog), and no sign-in request may be started. Pending transactions are executed so the
        // count is current.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitFor(() -> true);
        int fragments = login.getFragmentManager().getFragments().size();

        login.findViewById(R.id.btn_hms_login).performClick();
        login.getFragmentManager().executePendingTransactions();

        assertEquals(fragments + 1, login.getFragmentManager().getFragments().size());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }
}
