/*
 * Binds MainActivity. mLavDetect is filled, and six views get a debouncing listener in a loop;
 * their references are kept in clickViews so that unbind can detach each listener.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.study.vascular.R;

/**
 * Binding for MainActivity: it fills mLavDetect, and taps on the four tabs and the two detect
 * views go to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View[] clickViews;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // lav_home_detect is looked up here for the field and again in the loop for its click
        // listener; castView throws if the view is not a LottieAnimationView.
        View view = Utils.findRequiredView(source, R.id.lav_home_detect, "field 'mLavDetect' and method 'onViewClicked'");
        target.mLavDetect = Utils.castView(view, R.id.lav_home_detect, "field 'mLavDetect'", LottieAnimationView.class);
        // Adding an id here is enough to route its taps to onViewClicked and to have unbind clear
        // its listener.
        int[] ids = {R.id.content_rb_home, R.id.content_rb_discovery, R.id.content_rb_devices, R.id.content_rb_mine,
            R.id.begin_detect, R.id.lav_home_detect};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLavDetect = null;
        // Only the listeners are removed from the six views; mLavDetect, the one field set on the
        // activity, is nulled above.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
