/*
 * Finds the three score-level views of ScoreInsFragment in the inflated layout and stores them in
 * its fields. unbind clears the fragment reference first, then sets the fields to null. A second
 * unbind throws.
 */
package com.study.vascular.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.EnterTextView;

/**
 * Binds the three score-level texts. Each lookup throws if the layout lacks the id or the view has
 * another type.
 */
public class ScoreInsFragment_ViewBinding implements Unbinder {
  private ScoreInsFragment target;

  @UiThread
  public ScoreInsFragment_ViewBinding(ScoreInsFragment target, View source) {
    this.target = target;

    target.rbScoreSoft = Utils.findRequiredViewAsType(source, R.id.rb_score_soft, "field 'rbScoreSoft'", EnterTextView.class);
    target.rbScoreNotBad = Utils.findRequiredViewAsType(source, R.id.rb_score_not_bad, "field 'rbScoreNotBad'", EnterTextView.class);
    target.rbScoreBad = Utils.findRequiredViewAsType(source, R.id.rb_score_bad, "field 'rbScoreBad'", EnterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreInsFragment target = this.target;
    // The null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbScoreSoft = null;
    target.rbScoreNotBad = null;
    target.rbScoreBad = null;
  }
}
