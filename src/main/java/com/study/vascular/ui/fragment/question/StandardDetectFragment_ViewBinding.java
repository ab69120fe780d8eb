/*
 * Butter Knife binding for the single RecyclerView of StandardDetectFragment, set up on the UI
 * thread and released by unbind.
 */
package com.study.vascular.ui.fragment.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class StandardDetectFragment_ViewBinding implements Unbinder {
  private StandardDetectFragment target;

  @UiThread
  public StandardDetectFragment_ViewBinding(StandardDetectFragment target, View source) {
    this.target = target;

    target.rlvShowCorrect = Utils.findRequiredViewAsType(source, R.id.rlv_show_correct, "field 'rlvShowCorrect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardDetectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, any repeated unbind throws at the check above.
    this.target = null;

    target.rlvShowCorrect = null;
  }
}
