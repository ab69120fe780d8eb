/*
 * Binds the activity's container, share stub and phone-hint image from the source view by id into
 * its fields, and clears them again on unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class DetectResultActivity_ViewBinding implements Unbinder {
    private DetectResultActivity target;

    @UiThread
    public DetectResultActivity_ViewBinding(DetectResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, naming the field
        // in its message.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.vShare = Utils.findRequiredViewAsType(source, R.id.v_share, "field 'vShare'", ViewStub.class);

        target.mIvInputPhone = Utils.findRequiredViewAsType(source, R.id.iv_disclaimer, "field 'mIvInputPhone'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DetectResultActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.container = null;
        target.vShare = null;

        target.mIvInputPhone = null;
    }
}
