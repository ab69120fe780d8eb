/*
 * Runs MainActivity under Robolectric against a Parse server. Each test signs in a new study user
 * whose id carries a nanoTime suffix, so accounts never clash between runs. It seeds results on
 * the device or on Parse, starts the screen through startMain, and polls with waitFor until the
 * expected text or state appears. The helpers shown and text read the UI, and uploads counts the
 * account's DETECT_RESULT rows on the server. That count lets the sync test prove that each
 * offline result goes up exactly once while the shadowed network is switched off and on.
 */
package com.study.vascular.ui.activity;

import static com.study.vascular.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.study.vascular.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.vascular.core.detect.DetectAnalyzer;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectResultDao;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.DetectResultManager;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Main, uploading the results measured offline, with its four tabs, the detect button and back; the home tab with the user's
 * results, and the study user and results fetched from parse-server after sign-in (bash stubs/with-servers.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs the splash test's clicksEnabled helper before every test, because the tests below
        // rely on performClick.
        SplashActivityTest.clicksEnabled();
    }

    /**
     * Builds MainActivity with an empty intent; setup() takes it through create, start and resume.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // A waitFor whose condition is already true serves here and below as a single settling
        // step after an action.
        waitFor(() -> true);
        return main;
    }

    /**
     * Is true only when a fragment with that tag exists and is visible, and the tab's view is
     * selected. The null check comes first, so a missing fragment gives false rather than a
     * NullPointerException.
     */
    private static boolean shown(MainActivity main, int tab, String fragment) {
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(fragment);
        return shown != null && shown.isVisible() && main.findViewById(tab).isSelected();
    }

    private static String text(MainActivity main, int id) {
        // Throws if the id is absent or is not a TextView, which fails the test at the lookup
        // itself.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsDetectButtonAndBackTwice() {
        SignedInUser.signIn("study-main-" + System.nanoTime());
        // Marks the account query as already done. This is the flag
        // homeFetchesTheStudyUserAfterSignIn sees set after its fetch, so here the home tab keeps
        // the locally signed-in user.
        SpUtils.put("QUERY_ACCOUNT", true);
        MainActivity main = startMain();
        assertTrue(shown(main, R.id.content_rb_home, "HomeFragment"));

        // Parallel arrays: clicking tabs[i] must show fragments[i]. Home comes last, so the loop
        // ends on the start tab.
        int[] tabs = {R.id.content_rb_discovery, R.id.content_rb_devices, R.id.content_rb_mine, R.id.content_rb_home};
        String[] fragments = {"DiscoveryFragment", "DeviceFragment", "MineFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            // The fragment name is the failure message, so a failing run names the tab that broke.
            assertTrue(fragments[i], shown(main, tabs[i], fragments[i]));
        }

        // no watch connected yet: the health app's page in the app store
        main.findViewById(R.id.lav_home_detect).performClick();
        // Uses peek so the queued start is not consumed; getNextStartedActivity then consumes it
        // for the check.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.huawei.health", shadowOf(main).getNextStartedActivity().getDataString());

        // Back must be pressed twice: the first press only shows the exit toast, and the second
        // finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheLatestResultAndTheLast90Days() {
        UserInfoBean me = SignedInUser.signIn("study-home-" + System.nanoTime());
        SpUtils.put("QUERY_ACCOUNT", true);
        long now = System.currentTimeMillis();
        // One day is 86,400,000 ms.
        long day = 24 * 3600 * 1000L;
        // Three results: 100 days ago (pulse 60), 3 days ago (66) and one hour ago (70). The
        // oldest falls outside the 90-day window, and the newest is the one whose pulse should
        // show.
        for (long[] timeAndPulse : new long[][]{{now - 100 * day, 60}, {now - 3 * day, 66}, {now - 3600 * 1000L, 70}}) {
            DetectResult result = new DetectResult(timeAndPulse[0], me.getAccountId(), 8.4f, 2, 2, (int) timeAndPulse[1], null, null, "1");
            result.setUserInfo(me);
            DetectResultManager.getInstance().save(result);
        }

        MainActivity main = startMain();
        // Expects a count of 2, which leaves out the 100-day-old result.
        waitFor(() -> text(main, R.id.tv_recently_total).equals(main.getString(R.string.home_recently_total, 2)));
        waitFor(() -> text(main, R.id.tv_home_pulse).equals(main.getString(R.string.home_pulse_format, 70)));

        assertEquals("me", text(main, R.id.tv_home_name));
        // The velocity 8.4 given to each result, formatted with its unit.
        assertEquals("8.4 m/s", text(main, R.id.tv_home_rate));
        // The title for type 2, which all three results carry.
        assertEquals(DetectAnalyzer.getInstance().getTypeTitle(main, 2), text(main, R.id.tv_result_type));
    }

    @Test
    public void homeFetchesTheStudyUserAfterSignIn() throws Exception {
        String studyId = "study-fetch-" + System.nanoTime();
        LoginRegistActivityTest.addStudyUser("open-" + studyId, studyId);
        SignedInUser.signIn(studyId);

        MainActivity main = startMain();
        // The name comes from the study user added on Parse just above, not from the local
        // sign-in.
        waitFor(() -> text(main, R.id.tv_home_name).equals("study user"));

        assertTrue(SpUtils.getBoolean("QUERY_ACCOUNT", false));
        // The fetch leaves the account id "acc-" plus the study id, which the seeded Parse rows
        // below also use.
        assertEquals("acc-" + studyId, ConsentManager.getInstance().getUserInfo().getAccountId());
    }

    /** After a reinstall the first entry brings back all of the account's results on Parse, not only the newest. */
    @Test
    public void homeDownloadsTheResultsOnParseAfterSignIn() throws Exception {
        homeDownloadsTheResultsOnParse(true);
    }

    /** The results come back also when Parse holds no day record of them. */
    @Test
    public void homeDownloadsTheResultsWithoutDayRecords() throws Exception {
        homeDownloadsTheResultsOnParse(false);
    }

    /**
     * Puts three uploaded results for "acc-" plus the study id on Parse, and optionally a day
     * record for today. It then starts main on a device that holds none of them.
     */
    private static void homeDownloadsTheResultsOnParse(boolean withDay) throws Exception {
        String studyId = "study-history-" + System.nanoTime();
        LoginRegistActivityTest.addStudyUser("open-" + studyId, studyId);
        SignedInUser.signIn(studyId);
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        for (long time : new long[]{now - 100 * day, now - 3 * day, now - 3600 * 1000L}) {
            ParseObject object = new ParseObject("DETECT_RESULT");
            // putDetectResult copies the result's fields into the Parse object; save() blocks
            // until the server stores it.
            DetectDataManager.getInstance().putDetectResult(new DetectResult(time, "acc-" + studyId, 8.4f, 2, 2, 66, "{}", null, DetectResult.UPLOADED), object);
            object.save();
        }
        if (withDay) {
            // The day record's start is the beginning of the current day, the day of the two
            // recent results.
            DayDetect dayDetect = new DayDetect(null, DateUtils.getDayStartMillis(now), "acc-" + studyId, 8.4f, 8.4f, 8.4f, "{}", 2, 1, DayDetect.UPLOADED);
            dayDetect.buildKey();
            ParseObject object = new ParseObject("DAY_DETECT");
            DetectDataManager.getInstance().putDayDetect(dayDetect, object);
            object.save();
        }

        MainActivity main = startMain();
        // Two results fall inside the home tab's 90-day count.
        waitFor(() -> text(main, R.id.tv_recently_total).equals(main.getString(R.string.home_recently_total, 2)));
        // The 100-day-old result is outside that count, yet is found stored locally. This shows
        // that every result was downloaded, not only the recent or newest ones.
        assertEquals(8.4f, DetectResultManager.getInstance().queryByTime(now - 100 * day).getVelocity(), 0.001f);
    }

    /**
     * Main opened online with two results measured offline and the network-on event waiting (handed to the receiver
     * as it registers) uploads each once; a result measured while the network is gone goes up when it returns.
     */
    @Test
    public void offlineResultsGoUpOnceEachAndWhenTheNetworkReturns() throws Exception {
        UserInfoBean me = SignedInUser.signIn("study-sync-" + System.nanoTime());
        SpUtils.put("QUERY_ACCOUNT", true);
        // a new process: no sync left running by an earlier test's main
        DetectDataManager.getInstance().setSyncing(false);
        long now = System.currentTimeMillis();
        // Two results one and two hours ago, saved as NOT_UPLOADED.
        measuredOffline(me, now - 7200000L);
        measuredOffline(me, now - 3600000L);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        startMain();
        // Waits until at least two are on the server and the sync has finished.
        waitFor(() -> uploads(me) >= 2 && !DetectDataManager.getInstance().isSyncing());
        // Ten more settling steps give any repeated upload time to land before the exact count of
        // 2 is checked.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
        }
        assertEquals(2, uploads(me));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored; clearing it makes the device look
        // offline to the broadcast's receiver.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
        // A result one minute ago, measured while offline.
        measuredOffline(me, now - 60000L);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until that third result's own state turns UPLOADED. A total of 3 then shows the
        // two earlier results were not sent again.
        waitFor(() -> DetectResult.UPLOADED.equals(DetectResultManager.getInstance().queryByTime(now - 60000L).getUploadState()));
        assertEquals(3, uploads(me));
    }

    private static void measuredOffline(UserInfoBean me, long time) {
        // Velocity 7.9, pulse 72, and NOT_UPLOADED so the sync must pick it up.
        DetectResult result = new DetectResult(time, me.getAccountId(), 7.9f, 2, 1, 72, "{}", null, DetectResult.NOT_UPLOADED);
        result.setUserInfo(me);
        DetectResultManager.getInstance().save(result);
    }

    /**
     * Counts the account's DETECT_RESULT rows on Parse with a blocking query. A ParseException is
     * rethrown as AssertionError, so it can be called inside waitFor lambdas, which cannot throw
     * checked exceptions.
     */
    private static int uploads(UserInfoBean me) {
        try {
            return ParseQuery.getQuery("DETECT_RESULT").whereEqualTo(DetectResultDao.Properties.AccountId.name, me.getAccountId()).count();
        } catch (com.parse.ParseException e) {
            throw new AssertionError(e);
        }
    }
}
