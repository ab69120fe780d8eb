/*
 * A Dialog using the platform's translucent, title-less full-screen theme; callers supply the
 * content view.
 */
package com.study.vascular.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏蒙层对话框：无标题、透明背景，内容由调用方 setContentView 设置
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
