/*
 * Connects a DetectingFragment to its layout. The constructor looks up each required view by id in
 * the source view and assigns it to a fragment field. On four of those views it also sets click
 * listeners, and all four forward to the fragment's onViewClicked. unbind undoes this: it nulls
 * every assigned field and removes those four listeners. It may run only once per binding, because
 * a second call throws. Between the two calls the binding holds the fragment and the four
 * clickable views.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.study.vascular.R;
import com.study.vascular.ui.view.CircleView;
import com.study.vascular.ui.view.ECGView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetectingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats a null value as the sign that the
   * bindings were already cleared.
   */
  private DetectingFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor. The three view
   * fields below do the same job for their own views.
   */
  private View viewTvRefreshInfo;

  private View viewTvChangeInfo;

  private View viewRbLeftHand;

  private View viewRbRightHand;

  /**
   * Must run on the UI thread. Each lookup fails with an error naming the field when the id is
   * absent from source or the view has a different type, so the layout must contain every id
   * listed here.
   */
  @UiThread
  public DetectingFragment_ViewBinding(final DetectingFragment target, View source) {
    this.target = target;

    target.mLlPrepare = Utils.findRequiredViewAsType(source, R.id.ll_prepare, "field 'mLlPrepare'", LinearLayout.class);
    target.mRlDetecting = Utils.findRequiredViewAsType(source, R.id.rl_detecting, "field 'mRlDetecting'", RelativeLayout.class);
    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountdown'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_detecting_tip, "field 'mTvTip'", TextView.class);
    target.mCvAnimation = Utils.findRequiredViewAsType(source, R.id.cv_animation, "field 'mCvAnimation'", CircleView.class);
    target.mLavDetect = Utils.findRequiredViewAsType(source, R.id.iv_detecting, "field 'mLavDetect'", LottieAnimationView.class);
    target.vEcg = Utils.findRequiredViewAsType(source, R.id.v_ecg, "field 'vEcg'", ECGView.class);
    target.vPpg = Utils.findRequiredViewAsType(source, R.id.v_ppg, "field 'vPpg'", ECGView.class);
    target.mPrepareView = Utils.findRequiredViewAsType(source, R.id.lav_detecting, "field 'mPrepareView'", LottieAnimationView.class);
    View view;
    // A clickable view is found once and then cast. That single View instance becomes the field,
    // is saved for unbind and gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh_info, "field 'mTvRefreshInfo' and method 'onViewClicked'");
    target.mTvRefreshInfo = Utils.castView(view, R.id.tv_refresh_info, "field 'mTvRefreshInfo'", TextView.class);
    viewTvRefreshInfo = view;
    // The debouncing listener drops clicks that arrive in quick succession, then hands the view to
    // onViewClicked. onViewClicked serves all four sources and must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_info, "field 'mTvChangeInfo' and method 'onViewClicked'");
    target.mTvChangeInfo = Utils.castView(view, R.id.tv_change_info, "field 'mTvChangeInfo'", TextView.class);
    viewTvChangeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlOverAnimation = Utils.findRequiredViewAsType(source, R.id.ll_overanimation, "field 'mLlOverAnimation'", LinearLayout.class);
    target.mLavOverAnimation = Utils.findRequiredViewAsType(source, R.id.lav_overanimation, "field 'mLavOverAnimation'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.rb_left_hand, "field 'rbLeftHand' and method 'onViewClicked'");
    target.rbLeftHand = Utils.castView(view, R.id.rb_left_hand, "field 'rbLeftHand'", RadioButton.class);
    viewRbLeftHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_right_hand, "field 'rbRightHand' and method 'onViewClicked'");
    target.rbRightHand = Utils.castView(view, R.id.rb_right_hand, "field 'rbRightHand'", RadioButton.class);
    viewRbRightHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrentUser = Utils.findRequiredViewAsType(source, R.id.tv_current_user, "field 'tvCurrentUser'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mCivAvatar'", CircleImageView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvHand = Utils.findRequiredViewAsType(source, R.id.tv_hand, "field 'mTvHand'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
  }

  /**
   * Clears the fragment reference first, so a repeated call hits the null check and throws instead
   * of touching the views a second time. Subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetectingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPrepare = null;
    target.mRlDetecting = null;
    target.mTvCountdown = null;
    target.mTvTip = null;
    target.mCvAnimation = null;
    target.mLavDetect = null;
    target.vEcg = null;
    target.vPpg = null;
    target.mPrepareView = null;
    target.mTvRefreshInfo = null;
    target.mTvChangeInfo = null;
    target.mLlOverAnimation = null;
    target.mLavOverAnimation = null;
    target.rbLeftHand = null;
    target.rbRightHand = null;
    target.tvCurrentUser = null;
    target.mCivAvatar = null;
    target.mTvSex = null;
    target.mTvHeight = null;
    target.mTvHand = null;
    target.mTvAge = null;
    target.mTvWeight = null;

    // The anonymous listeners capture the constructor's target parameter, so removing them stops
    // late clicks from still reaching the fragment.
    viewTvRefreshInfo.setOnClickListener(null);
    viewTvRefreshInfo = null;
    viewTvChangeInfo.setOnClickListener(null);
    viewTvChangeInfo = null;
    viewRbLeftHand.setOnClickListener(null);
    viewRbLeftHand = null;
    viewRbRightHand.setOnClickListener(null);
    viewRbRightHand = null;
  }
}
