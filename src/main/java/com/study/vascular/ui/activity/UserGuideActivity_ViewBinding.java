/*
 * Looks up three required views of UserGuideActivity by id and assigns them to its fields. unbind
 * nulls them again and clears its own target first, so it may run only once.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binding for UserGuideActivity: it fills the indicator row, the pager and the begin button.
 */
public class UserGuideActivity_ViewBinding implements Unbinder {
    private UserGuideActivity target;

    @UiThread
    public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, so the layout
        // must contain all three views.
        target.llGuideIndicators = Utils.findRequiredViewAsType(source, R.id.ll_guide_indicators,
                "field 'llGuideIndicators'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'",
                ViewPager.class);
        target.tvGuideBegin = Utils.findRequiredViewAsType(source, R.id.tv_guide_begin, "field 'tvGuideBegin'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserGuideActivity target = this.target;
        // Guards against a repeated unbind, since target is cleared on the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the activity's references are cleared; the views themselves are left as they are.
        target.llGuideIndicators = null;
        target.mViewPager = null;
        target.tvGuideBegin = null;
    }
}
