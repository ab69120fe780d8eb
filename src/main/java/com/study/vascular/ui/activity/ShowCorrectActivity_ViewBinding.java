/*
 * Finds the RecyclerView of ShowCorrectActivity by id in the constructor and clears that field on
 * unbind.
 */
package com.study.vascular.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class ShowCorrectActivity_ViewBinding implements Unbinder {
  private ShowCorrectActivity target;

  @UiThread
  public ShowCorrectActivity_ViewBinding(ShowCorrectActivity target, View source) {
    this.target = target;

    // Throws if rlv_show_correct is missing or is not a RecyclerView; the quoted text names the
    // field in that error.
    target.rlvShowCorrect = Utils.findRequiredViewAsType(source, R.id.rlv_show_correct, "field 'rlvShowCorrect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCorrectActivity target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvShowCorrect = null;
  }
}
