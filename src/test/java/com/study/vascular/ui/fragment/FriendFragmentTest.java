/*
 * Drives the family-member screens end to end under Robolectric for a freshly signed-in study id.
 * The test opens the add screen from the list and fills the nickname, birthday, height and weight
 * through their dialogs. After saving, it lays out the list to read the new row, opens that
 * member's profile and deletes the member with a long press. The deletion is checked in the list
 * and on the Parse server, where the record with Flag 1 for that study id must carry Effective 2.
 * A second test recreates the list activity and counts the attached FriendFragment instances.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.FriendActivity;
import com.study.vascular.ui.activity.InputInfoActivity;
import com.study.vascular.ui.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A family member is added (InputInfoActivity), listed, opened and deleted; the deletion reaches parse-server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FriendFragmentTest {

    @Test
    public void memberIsAddedListedOpenedAndDeleted() throws Exception {
        // The nanoTime suffix gives each run its own study id, so records left on the server by
        // earlier runs cannot match the query at the end.
        String studyId = "study-family-" + System.nanoTime();
        SignedInUser.signIn(studyId);
        ActivityController<FriendActivity> controller = Robolectric.buildActivity(FriendActivity.class).setup();
        FriendActivity friends = controller.get();
        // The add button is only clicked once it can be found.
        SignedInUser.waitFor(() -> friends.findViewById(R.id.btn_add) != null);

        friends.findViewById(R.id.btn_add).performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is used to build InputInfoActivity by hand with the same extras.
        Intent add = shadowOf(friends).getNextStartedActivity();
        assertEquals(InputInfoActivity.class.getName(), add.getComponent().getClassName());
        InputInfoActivity input = Robolectric.buildActivity(InputInfoActivity.class, add).setup().get();
        input.findViewById(R.id.ll_nickname).performClick();
        // SignedInUser.dialog finds the dialog shown under the given tag; the nickname is typed
        // into its input before confirming.
        View nickname = SignedInUser.dialog(input, "nickname");
        ((EditText) nickname.findViewById(R.id.ww_input)).setText("妈妈");
        nickname.findViewById(R.id.ww_confirm).performClick();
        // pick only clicks confirm, so these fields keep whatever each dialog preselects.
        pick(input, R.id.ll_birthday, "age");
        pick(input, R.id.ll_height, "Height");
        pick(input, R.id.ll_weight, "Weight");
        input.findViewById(R.id.btn_save).performClick();
        // Waiting for the input screen to finish makes sure the member is stored before the list
        // is reloaded.
        SignedInUser.waitFor(input::isFinishing);

        // Pausing and resuming the list activity reloads the members, which picks up the one just
        // saved.
        controller.pause().resume();
        RecyclerView list = friends.findViewById(R.id.rlv_friends);
        SignedInUser.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so the list
        // gets an exact 1080 by 1920 size; without this, getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());

        row.performClick();
        Intent open = shadowOf(friends).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), open.getComponent().getClassName());
        // The default 0 in getIntExtra makes a missing "type" extra fail the check against 2.
        assertEquals(2, open.getIntExtra("type", 0));

        Thread.sleep(600); // ClickFilter takes a second touch of the row within 500 ms for a repeat
        row.performLongClick();
        // The long press shows the confirmation dialog tagged deletefriend, and confirming it
        // starts the deletion.
        SignedInUser.dialog(friends, "deletefriend").findViewById(R.id.ww_confirm).performClick();
        SignedInUser.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The query finds the record by study id and Flag 1. The checks on Username and Effective
        // then show that deleting sets Effective to 2 rather than removing the record.
        ParseObject record = ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.UserStudyId.name, studyId)
                .whereEqualTo(UserInfoBeanDao.Properties.Flag.name, 1).getFirst();
        assertEquals("妈妈", record.getString(UserInfoBeanDao.Properties.Username.name));
        assertEquals(2, record.getInt(UserInfoBeanDao.Properties.Effective.name));
    }

    /** Turning the phone recreates the screen: the restored member list stays the only one. */
    @Test
    public void recreatedScreenShowsOneMemberList() {
        SignedInUser.signIn("study-family-" + System.nanoTime());
        ActivityController<FriendActivity> controller = Robolectric.buildActivity(FriendActivity.class).setup();
        controller.recreate();
        // After recreate the fragment manager restores its fragments, so a second FriendFragment
        // added on top of the restored one would make the count 2.
        long lists = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FriendFragment).count();
        assertEquals(1, lists);
    }

    /**
     * Opens the dialog behind a profile row and confirms its preselected value; tag is the tag
     * that dialog is shown under.
     */
    private static void pick(InputInfoActivity input, int row, String tag) {
        input.findViewById(row).performClick();
        SignedInUser.dialog(input, tag).findViewById(R.id.ww_confirm).performClick();
    }
}
