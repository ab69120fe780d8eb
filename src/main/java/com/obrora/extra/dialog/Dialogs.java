/*
 * Factory methods that each configure a CommonDialog.Builder and return the built dialog without
 * showing it. Every variant sets a title and either a confirm listener or an input callback. Every
 * variant but showTwoButtons leaves the cancel button visible with its layout text, where it only
 * dismisses.
 */
package com.obrora.extra.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.view.View;

import com.obrora.extra.listener.InputCallback;

/**
 * 常用对话框；返回的对话框由调用方 show
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * title and message are string resource ids, resolved by the Builder's int overloads.
     */
    public static DialogFragment showMessageRes(Context context, int title, int message,
                                                View.OnClickListener listener) {
        return new CommonDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveListener(listener).build();
    }

    public static DialogFragment showMessage(Context context, String title, String message,
                                             View.OnClickListener listener) {
        return new CommonDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveListener(listener).build();
    }

    public static DialogFragment showCancelable(Context context, String title, String message,
                                                boolean cancelable, View.OnClickListener listener) {
        // With cancelable false, back press and outside taps do not close the dialog; both buttons
        // still dismiss it.
        return new CommonDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveListener(listener).build();
    }

    public static DialogFragment showTwoButtons(Context context, String title, String message,
                                                View.OnClickListener positiveListener,
                                                View.OnClickListener negativeListener) {
        return new CommonDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveListener(positiveListener).setNegativeListener(negativeListener).build();
    }

    /**
     * 输入对话框，最多 maxLength 个字符
     */
    public static DialogFragment showInputDialog(Context context, String title, String text, String hint,
                                                 String button, int maxLength, InputCallback callback) {
        // No message is set, so the message view stays hidden; button replaces the confirm text,
        // and null keeps the layout's text.
        return new CommonDialog.Builder(context).setTitle(title).setPositiveButton(button)
                .setInput(text, hint, maxLength, callback).build();
    }
}
