/*
 * Shares text as a text/plain ACTION_SEND wrapped in a chooser titled by share_to, so the picker
 * appears on every call.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.Intent;

import com.study.vascular.R;

/**
 * 系统分享
 */
public class ShareUtils {

    private ShareUtils() {
    }

    /**
     * 以纯文本分享，由用户选择分享的应用
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
    }
}
