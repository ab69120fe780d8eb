/*
 * Butter Knife binding that fills the three view fields of CommonQuestionFragment from the
 * inflated layout and clears them again on unbind. The constructor runs on the UI thread once the
 * layout exists, and unbind works only once for each binding.
 */
package com.study.vascular.ui.fragment.question;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class CommonQuestionFragment_ViewBinding implements Unbinder {
  private CommonQuestionFragment target;

  @UiThread
  public CommonQuestionFragment_ViewBinding(CommonQuestionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.rlvQuestionAdvice = Utils.findRequiredViewAsType(source, R.id.rlv_question_advice, "field 'rlvQuestionAdvice'", RecyclerView.class);
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuestionFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvQuestionAdvice = null;
    target.tvAdvice = null;
    target.tvQuestionTitle = null;
  }
}
