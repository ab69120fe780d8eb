/*
 * Butter Knife binding that assigns the four EnterTextView description fields of
 * ConnectFailureFragment from the given source view and nulls them on unbind. Binding happens on
 * the UI thread after the layout is inflated, and after unbind the fragment no longer holds these
 * views.
 */
package com.study.vascular.ui.fragment.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.EnterTextView;

public class ConnectFailureFragment_ViewBinding implements Unbinder {
  private ConnectFailureFragment target;

  @UiThread
  public ConnectFailureFragment_ViewBinding(ConnectFailureFragment target, View source) {
    this.target = target;

    // The ids run from description 1 to 4. An id that is absent from the layout, or that belongs
    // to a view that is not an EnterTextView, makes the lookup throw.
    target.tvQuestionDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_question_description_1, "field 'tvQuestionDescription1'", EnterTextView.class);
    target.tvQuestionDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_question_description_2, "field 'tvQuestionDescription2'", EnterTextView.class);
    target.tvQuestionDescription3 = Utils.findRequiredViewAsType(source, R.id.tv_question_description_3, "field 'tvQuestionDescription3'", EnterTextView.class);
    target.tvQuestionDescription4 = Utils.findRequiredViewAsType(source, R.id.tv_question_description_4, "field 'tvQuestionDescription4'", EnterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFailureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails at the null check.
    this.target = null;

    target.tvQuestionDescription1 = null;
    target.tvQuestionDescription2 = null;
    target.tvQuestionDescription3 = null;
    target.tvQuestionDescription4 = null;
  }
}
