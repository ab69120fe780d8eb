/*
 * Connects FriendFragment to its layout. The constructor stores the RecyclerView into mRlvFriends
 * and routes debounced clicks on the add button to onClickView; unbind undoes both.
 */
package com.study.vascular.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  private View viewBtnAdd;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    target.mRlvFriends = Utils.findRequiredViewAsType(source, R.id.rlv_friends, "field 'mRlvFriends'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClickView'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvFriends = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
