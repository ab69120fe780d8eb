/*
 * Binds a phone number for a freshly signed-in account and checks where it lands.
 * SignedInUser.signIn sets up the research session, the Parse login and the local study user. The
 * next button then validates the number, and the tests check the local user and the USER_INFO_BEAN
 * row on Parse. Each test signs in a new study id with a System.nanoTime suffix, so Parse rows
 * kept from earlier runs never match. The cases are an invalid and then a valid number, a dropped
 * Parse session, and no network.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone number is bound from the mine tab's entry, saved on the device and on parse-server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BindPhoneActivityTest {

    @Test
    public void phoneIsBoundOnDeviceAndParse() throws Exception {
        UserInfoBean me = SignedInUser.signIn("study-bind-" + System.nanoTime());
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // The test waits through main-looper work until the layout has the phone field before
        // typing.
        SignedInUser.waitFor(() -> activity.findViewById(R.id.et_phone) != null);
        EditText phone = activity.findViewById(R.id.et_phone);

        // Ten digits are rejected: the phone_num_error toast shows and the activity stays open.
        phone.setText("1380013800");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.phone_num_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Eleven digits are accepted. The save completes asynchronously, and the activity
        // finishing marks that it is done.
        phone.setText("13800138000");
        activity.findViewById(R.id.btn_next).performClick();
        SignedInUser.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // The local user now carries the number.
        assertEquals("13800138000", UserInfoManager.getInstance().getUserInfo().getPhoneNumber());
        // The remote row is found by the account id of the user that signIn stored. If no row
        // exists, getFirst throws ParseException and the test fails.
        ParseObject saved = ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.AccountId.name, me.getAccountId()).getFirst();
        assertEquals("13800138000", saved.getString(UserInfoBeanDao.Properties.PhoneNumber.name));
    }

    @Test
    public void bindWithoutParseSessionLogsInAgainAndSaves() throws Exception {
        UserInfoBean me = SignedInUser.signIn("study-bind-relogin-" + System.nanoTime());
        // The Parse user is dropped after sign-in, so the bind must log in to Parse again before
        // it can save.
        ParseUser.logOut();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        SignedInUser.waitFor(() -> activity.findViewById(R.id.et_phone) != null);

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900139000");
        activity.findViewById(R.id.btn_next).performClick();
        SignedInUser.waitFor(activity::isFinishing);

        // needsLogin reads false afterwards, which shows the login was redone.
        assertFalse(ParseServerManager.getInstance().needsLogin());
        ParseObject saved = ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.AccountId.name, me.getAccountId()).getFirst();
        assertEquals("13900139000", saved.getString(UserInfoBeanDao.Properties.PhoneNumber.name));
    }

    @Test
    public void offlineBindLeavesNoLoadingDialog() {
        SignedInUser.signIn("study-bind-off-" + System.nanoTime());
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        SignedInUser.waitFor(() -> activity.findViewById(R.id.et_phone) != null);
        // The network is removed only after the screen is set up, so only the click sees the
        // device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        activity.findViewById(R.id.btn_next).performClick();

        // Any loading dialog shown for the click must already be gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Offline, nothing is saved locally: the phone number stays null, as signIn stored it.
        assertNull(UserInfoManager.getInstance().getUserInfo().getPhoneNumber());
    }
}
