/*
 * Butter Knife binding for MessageMineActivity. The constructor assigns the RecyclerView and the
 * empty-state LinearLayout from the source view by id; unbind sets both back to null. The first
 * unbind clears the target, so a second call throws IllegalStateException.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class MessageMineActivity_ViewBinding implements Unbinder {
  private MessageMineActivity target;

  @UiThread
  public MessageMineActivity_ViewBinding(MessageMineActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView; the quoted field name appears
    // in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLLHaveNotMessage = Utils.findRequiredViewAsType(source, R.id.ll_have_not_message, "field 'mLLHaveNotMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLLHaveNotMessage = null;
  }
}
