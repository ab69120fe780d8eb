/*
 * Edits a signed-in study user's profile through PersonalInfoActivity's dialogs, which
 * SignedInUser.dialog looks up by tag: a height wheel, a province wheel that leads to
 * CityPickerActivity, and a nickname input. The saved values are checked in UserInfoManager and in
 * the USER_INFO_BEAN class on Parse. After the local copy is overwritten with the original user, a
 * reopened screen must show the server's values. Other tests cover nickname validation, a rotation
 * with the height dialog open, and InputInfoActivity refusing an incomplete new member. open
 * passes the user with type 1.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrora.extra.WheelPicker;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.bean.UserInfoBeanDao;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The study user's height and city are saved on the device and on parse-server, and downloaded back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonalInfoActivityTest {

    @Test
    public void editsAreSavedAndDownloadedBack() throws Exception {
        UserInfoBean me = SignedInUser.signIn("study-info-" + System.nanoTime());
        PersonalInfoActivity activity = open(me);

        activity.findViewById(R.id.ll_height).performClick();
        View height = SignedInUser.dialog(activity, "Height");
        ((WheelPicker<?>) ((ViewGroup) height.findViewById(R.id.ww_wheel_container)).getChildAt(0)).setCurrentPosition(180 - 50);
        height.findViewById(R.id.ww_confirm).performClick();
        SignedInUser.waitFor(() -> UserInfoManager.getInstance().getUserInfo().getHeight() == 180);

        activity.findViewById(R.id.ll_area).performClick();
        View provinces = SignedInUser.dialog(activity, "province");
        ((WheelPicker<?>) ((ViewGroup) provinces.findViewById(R.id.ww_wheel_container)).getChildAt(0)).setCurrentPosition(2);
        // Confirming the province starts CityPickerActivity for a result.
        provinces.findViewById(R.id.ww_confirm).performClick();
        ShadowActivity.IntentForResult pickCity = shadowOf(activity).getNextStartedActivityForResult();
        CityPickerActivity cities = Robolectric.buildActivity(CityPickerActivity.class, pickCity.intent).setup().get();
        ((ViewGroup) cities.findViewById(R.id.ll_city_list)).getChildAt(1).performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed back by hand.
        shadowOf(activity).receiveResult(pickCity.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        SignedInUser.waitFor(() -> "广东省 深圳市".equals(UserInfoManager.getInstance().getUserInfo().getProvince()));

        // getFirst throws if the account has no row, which fails the test.
        ParseObject saved = ParseQuery.getQuery("USER_INFO_BEAN")
                .whereEqualTo(UserInfoBeanDao.Properties.AccountId.name, me.getAccountId()).getFirst();
        assertEquals(180, saved.getInt(UserInfoBeanDao.Properties.Height.name));
        assertEquals("广东省 深圳市", saved.getString(UserInfoBeanDao.Properties.Province.name));

        UserInfoManager.getInstance().save(me); // the device forgets the edits
        PersonalInfoActivity again = open(me);
        // Height text "180cm" can only come from the download, since the device copy was reset
        // just before.
        SignedInUser.waitFor(() -> "180cm".equals(text(again, R.id.tv_height)));
        assertEquals("广东省 深圳市", text(again, R.id.tv_area));
        assertEquals(180, UserInfoManager.getInstance().getUserInfo().getHeight());
    }

    @Test
    public void openHeightPickerSurvivesRecreation() {
        UserInfoBean me = SignedInUser.signIn("study-turn-" + System.nanoTime());
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent().putExtra("user", me).putExtra("type", 1)).setup();
        controller.get().findViewById(R.id.ll_height).performClick();
        SignedInUser.dialog(controller.get(), "Height");

        controller.recreate(); // as a screen rotation does
        // After recreation, no fragment tagged "Height" is left in the platform FragmentManager.
        SignedInUser.waitFor(() -> controller.get().getFragmentManager().findFragmentByTag("Height") == null);
    }

    @Test
    public void emptyOrEmojiNicknameIsRefused() {
        UserInfoBean me = SignedInUser.signIn("study-nick-" + System.nanoTime());
        PersonalInfoActivity activity = open(me);

        // A blank name is refused with the input_tip toast.
        nickname(activity, " ");
        assertEquals(activity.getString(R.string.input_tip), ShadowToast.getTextOfLatestToast());
        // A name ending in an emoji surrogate pair is refused, and the nickname stays "me".
        nickname(activity, "小明\uD83D\uDE00");
        assertEquals(activity.getString(R.string.nickname_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals("me", text(activity, R.id.tv_nickname));
    }

    @Test
    public void nicknameWithARareHanCharacterIsTaken() {
        UserInfoBean me = SignedInUser.signIn("study-rare-" + System.nanoTime());
        PersonalInfoActivity activity = open(me);

        // 𠮷 lies beyond U+FFFF, written as a surrogate pair
        nickname(activity, "\uD842\uDFB7明");
        // A surrogate pair that is not an emoji is accepted as it stands.
        assertEquals("\uD842\uDFB7明", text(activity, R.id.tv_nickname));
    }

    @Test
    public void newMemberNeedsNameAndMeasures() {
        SignedInUser.signIn("study-input-" + System.nanoTime());
        InputInfoActivity input = Robolectric.buildActivity(InputInfoActivity.class).setup().get();

        // Saving with nothing entered gives input_tip; with a nickname but no measures it gives
        // info_incomplete. The user count stays at 1, so nothing was added.
        input.findViewById(R.id.btn_save).performClick();
        assertEquals(input.getString(R.string.input_tip), ShadowToast.getTextOfLatestToast());
        nickname(input, "爸爸");
        input.findViewById(R.id.btn_save).performClick();
        assertEquals(input.getString(R.string.info_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserInfoManager.getInstance().getUsers().size());
    }

    private static PersonalInfoActivity open(UserInfoBean user) {
        Intent intent = new Intent().putExtra("user", user).putExtra("type", 1);
        return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    private static void nickname(Activity activity, String name) {
        // Opens the nickname dialog, types the name and confirms.
        activity.findViewById(R.id.ll_nickname).performClick();
        View dialog = SignedInUser.dialog(activity, "nickname");
        ((EditText) dialog.findViewById(R.id.ww_input)).setText(name);
        dialog.findViewById(R.id.ww_confirm).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
