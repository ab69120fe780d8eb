/*
 * Connects MineFragment to an inflated layout by assigning its annotated view fields and giving
 * each menu row a listener that calls onViewClicked. The constructor must run on the UI thread,
 * with source holding every id it looks up. Each clicked view is kept in a field of this object so
 * unbind() can detach its listener later. unbind() works once, since it clears target first and a
 * second call throws.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds four view fields of MineFragment and sends ten click targets to onViewClicked. unbind()
 * removes both.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null means the bindings are already gone.
     */
    private MineFragment target;

    /**
     * The view references below exist only so unbind() can remove each listener, since the
     * fragment has no field for most of these rows.
     */
    private View profileView;
    private View adviceView;
    private View helpView;
    private View aboutView;
    private View settingView;
    private View bindNumView;
    private View friendsView;
    private View checkUpdateView;
    private View treatResultView;
    private View messageView;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted description if the id is missing or the view has
        // another type. So a layout change that drops or retypes one of these views fails here.
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.mine_tv_pick, "field 'mTvUserName'", TextView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNumber'", TextView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'mCivAvatar'", CircleImageView.class);
        // ll_personal_profile is looked up once and used twice: cast to TextView as the mLlProfile
        // field, and as a click target. That is why its description names both.
        View view = Utils.findRequiredView(source, R.id.ll_personal_profile, "field 'mLlProfile' and method 'onViewClicked'");
        target.mLlProfile = Utils.castView(view, R.id.ll_personal_profile, "field 'mLlProfile'", TextView.class);
        profileView = view;
        // DebouncingOnClickListener is ButterKnife's guard against rapid repeated taps. The
        // forwarded call also passes through MineFragment's own ClickFilter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining rows have no field in the fragment. They are only click targets, and
        // onViewClicked tells them apart by view id.
        adviceView = Utils.findRequiredView(source, R.id.ll_question_advise, "method 'onViewClicked'");
        adviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        helpView = Utils.findRequiredView(source, R.id.ll_help_question, "method 'onViewClicked'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        aboutView = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        settingView = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        bindNumView = Utils.findRequiredView(source, R.id.ll_bind_num, "method 'onViewClicked'");
        bindNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        friendsView = Utils.findRequiredView(source, R.id.ll_friends_family_account, "method 'onViewClicked'");
        friendsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        checkUpdateView = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onViewClicked'");
        checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        treatResultView = Utils.findRequiredView(source, R.id.ll_treat_result, "method 'onViewClicked'");
        treatResultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        messageView = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClicked'");
        messageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Removes both kinds of binding, fragment fields first and then listeners, so the views no
     * longer reach the fragment through the anonymous listener classes.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind() fails here instead of dereferencing the already-nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All four view fields set in the constructor are nulled, including mLlProfile, which was
        // assigned through the cast.
        target.mTvUserName = null;
        target.mTvPhoneNumber = null;
        target.mCivAvatar = null;
        target.mLlProfile = null;

        // Each listener is removed before its view reference is dropped, because the listener
        // captures the fragment and would keep it reachable through the view.
        profileView.setOnClickListener(null);
        profileView = null;
        adviceView.setOnClickListener(null);
        adviceView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        bindNumView.setOnClickListener(null);
        bindNumView = null;
        friendsView.setOnClickListener(null);
        friendsView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        treatResultView.setOnClickListener(null);
        treatResultView = null;
        messageView.setOnClickListener(null);
        messageView = null;
    }
}
