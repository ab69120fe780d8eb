/*
 * Connects ArticleDetailActivity's two annotated image fields to views in the given root view, and
 * clears them again on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    private ArticleDetailActivity target;

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or has the wrong type, and the quoted
        // field name appears in that error message.
        target.shareView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'shareView'", ImageView.class);
        target.mIvDisclaimer = Utils.findRequiredViewAsType(source, R.id.iv_disclaimer, "field 'mIvDisclaimer'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareView = null;
        target.mIvDisclaimer = null;
    }
}
