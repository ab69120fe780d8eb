/*
 * Static helpers that build the app's dialogs with the extra dialog builders and show them on the
 * activity's FragmentManager under a tag. In the privacy flow, showPrivacyConsent calls
 * showPrivacyDialog, whose text comes from buildConsentText with two tappable links into web
 * pages. Agreeing stores the agreement and the serialized consents, commits ConsentManager and
 * then calls the caller's listener, while disagreeing, like confirming the usage notice, exits the
 * app through ActivityStack. The other helpers wrap pickers for height, weight, nickname and
 * dates, plain notices and the user switch dialog. Helpers that take a Context cast it to
 * Activity, so they need an Activity.
 */
package com.study.vascular.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.manager.ActivityStack;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.base.privacy.PrivacyConsent;
import com.study.vascular.model.Birthday;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.CustomWebViewActivity;
import com.study.vascular.ui.callback.ItemClickCallback;
import com.study.vascular.ui.callback.LinkSpan;
import com.study.vascular.utils.SpUtils;
import com.obrora.extra.dialog.CommonDialog;
import com.obrora.extra.dialog.DatePickerDialog;
import com.obrora.extra.dialog.Dialogs;
import com.obrora.extra.dialog.ListPickerDialog;
import com.obrora.extra.listener.InputCallback;
import com.obrora.extra.listener.MultiChoiceCallback;
import com.obrora.extra.listener.NumberSelectedListener;
import com.obrora.extra.listener.OnDateSelectedListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    /**
     * Product Usage Notes Dialog
     */
    public static void showUseNotice(Activity activity, SpannableString deviceCharges) {
        // Not cancelable, so the only way out is the positive button, which exits the app.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                .setTitle(R.string.use_notice_title)
                .setSpannableMessage(deviceCharges)
                .setLineSpacing(10, 1)
                .setPositiveButton(R.string.i_have_know)
                .setStacked(true)
                .setCancelable(false)
                .setPositiveListener(v -> onUseNoticeConfirmed(v));
        builder.build().show(activity.getFragmentManager(), "DesignatedDeviceDialog");
    }

    /**
     * The view is unused; confirming closes the whole app, not just the dialog.
     */
    private static void onUseNoticeConfirmed(View v) {
        ActivityStack.getInstance().exitApp();
    }

    /**
     * Show privacy rights and agreements
     */
    public static void showPrivacyConsent(Activity context, List<InformedConsent> informedConsents, View.OnClickListener listener) {
        // Agreeing runs acceptConsent with the same consents whose links appear in the text;
        // disagreeing exits the app.
        showPrivacyDialog(context, v -> acceptConsent(informedConsents, listener, v), informedConsents, v -> declineConsent(v));
    }

    private static void acceptConsent(List informedConsents, View.OnClickListener listener, View v) {
        // Stores the agreement flag and the consents as Gson JSON under LocalInformedConsents,
        // then commits through ConsentManager; the listener runs last, so it sees all of this
        // already saved.
        SpUtils.put("is_agree", true);
        String informedStr = new Gson().toJson(informedConsents);
        SpUtils.put("LocalInformedConsents", informedStr);
        ConsentManager.getInstance().commit();
        listener.onClick(v);
    }

    private static void declineConsent(View v) {
        ActivityStack.getInstance().exitApp();
    }

    /**
     * Privacy policy Agreement
     *
     * @param context               context
     * @param agreeListener         agree listener
     * @param informedConsents      informed Consents
     * @param disAgreeClickListener Cancel the listener
     */
    public static void showPrivacyDialog(Activity context, View.OnClickListener agreeListener,
                                         List<InformedConsent> informedConsents,
                                         View.OnClickListener disAgreeClickListener) {
        // Type 5 is passed as is; the checkbox list from setItems reports its checked items to
        // saveJoinImproveChoice, and the dialog cannot be cancelled, so the user must agree or
        // disagree.
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setType(5)
                .setMultiChoiceListener((MultiChoiceCallback) checked -> saveJoinImproveChoice(checked))
                // Checkbox -- join the product improvement plan
                .setItems(new String[]{context.getString(R.string.join_product_improve)})
                .setTitle(R.string.splash_window_notice)
                .setPositiveButton(R.string.agree)
                .setNegativeButton(R.string.disagree)
                // Display the content for privacy rights and agreements
                .setSpannableMessage(buildConsentText(context, informedConsents))
                .setCancelable(false)
                .setNegativeListener(disAgreeClickListener)
                .setPositiveListener(agreeListener);
        builder.build().show(context.getFragmentManager(), "PrivacyDialog");
    }

    /**
     * Save product plan selection status
     *
     * @param checked checked
     */
    private static void saveJoinImproveChoice(List checked) {
        // The dialog offers a single checkbox, so a checked list of size 1 means it is ticked; any
        // other size, including 0, stores false.
        if (1 == checked.size()) {
            PrivacyConsent.setJoinImprove(true);
        } else {
            PrivacyConsent.setJoinImprove(false);
        }
    }

    /**
     * Privacy policies and service agreements
     *
     * @param context          context
     * @param informedConsents informed consents
     */
    public static SpannableString buildConsentText(Activity context, List<InformedConsent> informedConsents) {
        // The text is tag1 + tag3 + add + tag2, and every span but the bold one is placed from
        // these string lengths, so the links follow whatever the localized strings contain.
        String tag1 = context.getString(R.string.splash_dialog_str1);
        String tag3 = context.getString(R.string.splash_dialog_str_3);
        String tag2 = context.getString(R.string.splash_dialog_str_2);
        String tagInfo = tag1 + tag3 + context.getString(R.string.add) + tag2; // The complete text

        // mix1 is the full length; mix2, mix3 and mix4 are the lengths of tag1, tag3 and tag2.
        int mix1 = tagInfo.length();
        int mix2 = tag1.length();
        int mix3 = tag3.length();
        int mix4 = tag2.length();

        // Set text to bold and the clickable parts to blue
        SpannableString spannable = new SpannableString(tagInfo);
        // Bold covers the fixed range 4 to 6, end exclusive, whatever the string lengths, so the
        // text needs at least 6 characters.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //Set tag3 click events
        LinkSpan privacyLink = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.i("DialogFactory", "\u534f\u8bae1\u6709\u70b9\u51fb ");
                // Opens the URL of the consent at index 0 under the statement_1 title, passing 2
                // through, so tapping this link needs at least one consent.
                CustomWebViewActivity.startWithTitleRes(context, R.string.statement_1,
                        informedConsents.get(0).getUrl(), 2);
            }
        };
        // Covers exactly tag3, e.g. a 10 character tag1 and a 6 character tag3 give the range 10
        // to 16, end exclusive.
        spannable.setSpan(privacyLink, mix2, mix2 + mix3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //Set tag2 click events
        LinkSpan userLink = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.i("DialogFactory", "\u534f\u8bae2\u6709\u70b9\u51fb ");
                // Reads the consent at index 1, so the list needs at least two entries when this
                // link is tapped.
                CustomWebViewActivity.startWithTitleRes(context, R.string.statement_4,
                        informedConsents.get(1).getUrl(), 2);
            }
        }; // The tag2 string is the last part of the tagInfo string

        // Starts where tag2 begins but ends at mix1 - 1, so tag2's last character is left out,
        // e.g. a 23 character text with a 6 character tag2 gives the range 17 to 22, covering
        // characters 17 to 21.
        spannable.setSpan(userLink, mix1 - mix4, mix1 - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Set tag3 to blue
        ForegroundColorSpan oneSpan = new ForegroundColorSpan(Color.parseColor("#0A59F7"));
        spannable.setSpan(oneSpan, mix2, mix2 + mix3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set the color of tag2 to blue
        ForegroundColorSpan threeSpan = new ForegroundColorSpan(Color.parseColor("#0A59F7"));
        // Uses the same range as the second link, so the blue text and the clickable area match.
        spannable.setSpan(threeSpan, mix1 - mix4, mix1 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Height selection
     *
     * @param onSelected Select the callback
     */
    public static void showHeightPicker(Activity context, int height, NumberSelectedListener<Integer> onSelected) {
        // Offers 50 to 300 cm, 251 entries; the current height is passed to setSelected as is.
        List<Integer> items = new ArrayList<>(0);
        for (int i = 50; i <= 300; i++) {
            items.add(i);
        }

        new ListPickerDialog.Builder(context)
                .setTitle(R.string.height)
                .setItems(items)
                .setUnit("cm")
                .setSelected(height)
                .setListener(onSelected)
                .build().show(context.getFragmentManager(), "Height");
    }

    /**
     * Weight selection
     *
     * @param onSelected Select the callback
     */
    public static void showWeightPicker(Activity context, int weight, NumberSelectedListener<Integer> onSelected) {
        // Offers 20 to 200 kg, 181 entries; the current weight is passed to setSelected as is.
        List<Integer> items = new ArrayList<>(0);
        for (int i = 20; i <= 200; i++) {
            items.add(i);
        }
        new ListPickerDialog.Builder(context)
                .setTitle(R.string.weight)
                .setItems(items)
                .setUnit("kg")
                .setSelected(weight)
                .setListener(onSelected)
                .build()
                .show(context.getFragmentManager(), "Weight");
    }

    /**
     * The name of modifying
     *
     * @param onSelected Select the callback
     */
    public static void showNicknameInput(Activity context, String nickname, InputCallback onSelected) {
        // Passes the title, the current nickname, the hint and the confirm text, followed by 15
        // and the callback, to Dialogs.showInputDialog.
        Dialogs.showInputDialog(context,
                context.getString(R.string.nickname),
                nickname,
                context.getString(R.string.input_tip),
                context.getString(R.string.conform),
                15, onSelected
        ).show(context.getFragmentManager(), "nickname");
    }

    /**
     * Age selection
     *
     * @param onSelected Select the callback
     * @param maxYear    Maximum year
     */
    public static void showAgePicker(Activity context, Birthday birthday, int title, int maxYear, OnDateSelectedListener onSelected) {
        // birthday must be non-null; its year, month and day seed the picker unchanged.
        int year = birthday.getYear();
        int month = birthday.getMonth();
        int day = birthday.getDay();

        new DatePickerDialog.Builder(context)
                .setTitle(title)
                .setMaxYear(maxYear)
                .setDate(year, month, day)
                .setListener(onSelected)
                .build()
                .show(context.getFragmentManager(), "age");
    }

    /**
     * Date of birth selection
     *
     * @param onSelected Select the callback
     */
    public static void showBirthdayPicker(Activity context, Birthday birthday, OnDateSelectedListener onSelected) {
        // Reuses the age picker with the birthday title and -1 as maxYear.
        showAgePicker(context, birthday, R.string.birthday, -1, onSelected);
    }

    /**
     * Equipment not connected
     */
    public static void showDeviceUnconnected(Context context, View.OnClickListener clickListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(R.string.note)
                .setMessage(R.string.connect_device_first)
                .setStacked(true)
                .setPositiveButton(R.string.go_connecting)
                .setPositiveListener(clickListener)
                .setOnDismissListener(null);
        // context must be an Activity, since the cast is needed to reach its FragmentManager.
        builder.build().show(((Activity) context).getFragmentManager(), "DeviceUnconnected");
    }

    /**
     * Delete a friend pop-up
     */
    public static void showDeleteFriend(Context context, String name, View.OnClickListener clickListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(R.string.delete_friends_family_account_tip)
                .setMessage(MessageFormat.format(context.getString(R.string.delete_friends_family_account_content), name))
                .setPositiveListener(clickListener).setOnDismissListener(null);
        builder.build().show(((Activity) context).getFragmentManager(), "deletefriend");
    }

    /**
     * Enter your mobile phone number pop-up window
     */
    public static void showInputPhone(Context context, View.OnClickListener clickListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(R.string.input_phone)
                .setMessage(R.string.input_phone_tip)
                .setPositiveListener(clickListener)
                .setCancelable(false);
        // Not cancelable, so back presses and outside taps do not close it.
        builder.build().show(((Activity) context).getFragmentManager(), "inputphone");
    }

    /**
     * Switch Family and Friends pop-up window
     */
    public static void showChangeUser(Context context, ItemClickCallback<UserInfoBean> listener) {
        // No dismiss listener is passed, so closing the dialog notifies nobody.
        new ChangeUserDialog().setCallbacks(listener, null).show(((Activity) context).getFragmentManager(), "deletefriend");
    }

    /**
     * Switch Family and Friends pop-up window with a dismiss listener
     */
    public static void showChangeUserWithDismiss(Context context, ItemClickCallback<UserInfoBean> listener, DialogInterface.OnDismissListener dismissListener) {
        // Same dialog, with dismissListener called on every dismissal, whether it follows a pick
        // or not.
        new ChangeUserDialog().setCallbacks(listener, dismissListener).show(((Activity) context).getFragmentManager(), "deletefriend");
    }

    /**
     * The adding page confirms exit
     */
    public static void showAbandonAdd(Activity context) {
        // Confirming finishes the given activity, leaving the add page.
        Dialogs.showMessage(context,
                context.getString(R.string.delete_friends_family_account_tip),
                context.getString(R.string.abandon_add),
                v -> finishActivity(context, v)
        ).show(context.getFragmentManager(), null);
    }

    private static void finishActivity(Activity context, View v) {
        context.finish();
    }

    /**
     * Shows a notice dialog
     */
    public static void showNotice(Activity activity, int title, int message, int confirmWith) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmWith)
                .setStacked(true)
                .setCancelable(false);
        // Unlike the other helpers, this one is shown with showSafely and sets no positive
        // listener.
        builder.build().showSafely(activity.getFragmentManager(), "ShowNoticeDialog");
    }
}
