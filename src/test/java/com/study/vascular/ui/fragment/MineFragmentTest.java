/*
 * Adds MineFragment to a bare FragmentActivity for a fresh study account. It checks the header
 * text, the red dot on the profile row, and that each menu row starts its screen. The update row
 * is checked twice: online it starts a market view intent for the app's own package, and with no
 * active network it starts nothing. click takes the next started intent off the queue, so each row
 * check consumes its own intent.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.FriendActivity;
import com.study.vascular.ui.activity.MessageMineActivity;
import com.study.vascular.ui.activity.PersonalInfoActivity;
import com.study.vascular.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mine tab shows the study user, opens its menu's screens and checks for an update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MineFragmentTest {

    @Test
    public void headerMenuAndUpdateCheck() {
        SignedInUser.signIn("study-mine-" + System.nanoTime());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        assertEquals("me", ((TextView) host.findViewById(R.id.mine_tv_pick)).getText().toString());
        // no province yet: the profile row carries the red dot
        TextView profile = host.findViewById(R.id.ll_personal_profile);
        // Index 2 of the relative compound drawables is the end drawable; the shadow reports the
        // resource it was created from.
        assertEquals(R.drawable.circle_red, shadowOf(profile.getCompoundDrawablesRelative()[2]).getCreatedFromResId());

        assertEquals(PersonalInfoActivity.class.getName(), click(host, R.id.ll_personal_profile).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(host, R.id.ll_setting).getComponent().getClassName());
        assertEquals(MessageMineActivity.class.getName(), click(host, R.id.ll_message).getComponent().getClassName());
        // the account is probed on the bridge before the family list opens
        assertEquals(FriendActivity.class.getName(), click(host, R.id.ll_friends_family_account).getComponent().getClassName());

        Intent update = click(host, R.id.ll_check_update);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The intent's data uses the market scheme with the app's own package as the id.
        assertEquals("market://details?id=" + host.getPackageName(), update.getDataString());
    }

    @Test
    public void noUpdateCheckOffline() {
        SignedInUser.signIn("study-mine-off-" + System.nanoTime());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // A null active network makes the device look offline before the update row is tapped.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        host.findViewById(R.id.ll_check_update).performClick();
        SignedInUser.waitFor(() -> true); // ButterKnife takes clicks again once the looper has run

        // A null next intent means no activity was started, so offline the update check opens
        // nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static Intent click(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        // peek leaves the intent queued so that get can take it afterwards; the wait covers rows
        // that start their screen after asynchronous work.
        SignedInUser.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }
}
