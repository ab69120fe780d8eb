/*
 * Shows a single non-cancelable "log in again" dialog when a server error code signals a login
 * problem. When the confirm button is pressed, it passes the activity to the application if the
 * application implements ReLoginCallback. The public flag sIsReLoginShowing is set before the
 * dialog is posted to the UI thread and cleared only by the confirm handler. This stops repeated
 * errors from stacking dialogs while one is pending or open.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.view.View;

import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.ui.callback.ReLoginCallback;
import com.obrora.extra.dialog.CommonDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 重新登录工具类
 *
 */
public class ReLoginHelper {

    /**
     * True from the moment a dialog is scheduled until its confirm button is pressed.
     */
    public static boolean sIsReLoginShowing = false;
    /**
     * Codes are matched as exact strings, e.g. "12000" matches but "12000 " or a numeric 12000
     * converted differently does not.
     */
    public static List<String> loginErrorCodes = Arrays.asList(
            "14444",
            "12000",
            "-1",
            "12006");

    /**
     * 当登录异常时，显示提示信息，并重新登录
     */
    public static void showReLoginIfNeeded(final Activity activity) {
        if (!sIsReLoginShowing) {
            // Set before posting, so a second call that arrives before the UI thread runs is
            // already blocked.
            sIsReLoginShowing = true;
            activity.runOnUiThread(() -> showReLoginOnUiThread(activity));
        }
    }

    private static void showReLoginOnUiThread(final Activity activity) {
        showReLoginDialog(activity);
    }

    public static boolean checkLoginError(Activity activity, String errorCode) {
        // Returns false and triggers the dialog for a listed login error code. Returns true
        // otherwise, including for a null code.
        if (errorCode != null && loginErrorCodes.contains(errorCode)) {
            showReLoginIfNeeded(activity);
            return false;
        }
        return true;
    }

    /**
     * 弹出重新登录Dialog
     * @param activity 显示dialog的activity
     */
    public static void showReLoginDialog(final Activity activity) {
        // Called directly, this neither checks nor sets the flag, but its confirm handler still
        // clears it.
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle(R.string.hint)
                .setMessage(R.string.base_prompt_re_login)
                .setLineSpacing(10f, 1.0f)
                .setPositiveButton(R.string.i_have_know)
                .setStacked(true)
                .setCancelable(false)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.getApp() instanceof ReLoginCallback) {
                            ((ReLoginCallback) Utils.getApp()).onReLogin(activity);
                        }
                        // Cleared after the callback, so a new dialog can be shown for the next
                        // login error.
                        ReLoginHelper.sIsReLoginShowing = false;
                    }
                })
                .build();
        dialog.show(activity.getFragmentManager(), "ShowReLoginDialog");
    }
}
