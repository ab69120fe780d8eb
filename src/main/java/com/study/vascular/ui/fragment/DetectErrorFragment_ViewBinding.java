/*
 * Butter Knife view binding for DetectErrorFragment. The constructor looks up six views in the
 * inflated layout by id and stores them in the fragment's fields. unbind clears those fields
 * again. The constructor runs on the UI thread before the fragment uses any of these fields, and
 * unbind may run only once after it.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.study.vascular.R;

public class DetectErrorFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private DetectErrorFragment target;

  @UiThread
  public DetectErrorFragment_ViewBinding(DetectErrorFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all six views with these types.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_illustration, "field 'mImageView'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTip'", TextView.class);
    target.showError = Utils.findRequiredViewAsType(source, R.id.show_error, "field 'showError'", TextView.class);
    target.showCorrectTest = Utils.findRequiredViewAsType(source, R.id.show_correct_test, "field 'showCorrectTest'", TextView.class);
    target.redetectView = Utils.findRequiredViewAsType(source, R.id.redetect_view, "field 'redetectView'", Button.class);
    target.lavResult = Utils.findRequiredViewAsType(source, R.id.lav_result, "field 'lavResult'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectErrorFragment target = this.target;
    // A second unbind fails here instead of silently clearing fields a new binding may have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTip = null;
    target.showError = null;
    target.showCorrectTest = null;
    target.redetectView = null;
    target.lavResult = null;
  }
}
