/*
 * Butter Knife binding for MessageDetailActivity. The constructor looks up the three text views by
 * id in the source view and assigns them to the activity's package-visible fields; unbind clears
 * them. The first unbind drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another view type; the quoted field
    // name goes into that error message.
    target.mTvMessageDetail = Utils.findRequiredViewAsType(source, R.id.tv_message_detail, "field 'mTvMessageDetail'", TextView.class);
    target.mTvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'mTvMessageTime'", TextView.class);
    target.mTvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'mTvMessageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessageDetail = null;
    target.mTvMessageTime = null;
    target.mTvMessageTitle = null;
  }
}
