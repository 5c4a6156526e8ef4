/*
 * Binds the two text views of MessageApprovalFragment by id and nulls them on unbind. A second
 * unbind call throws.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class MessageApprovalFragment_ViewBinding implements Unbinder {
  private MessageApprovalFragment target;

  public MessageApprovalFragment_ViewBinding(MessageApprovalFragment target, View source) {
    this.target = target;

    // This constructor throws if either id is missing from the layout or is bound to something
    // other than a TextView.
    target.mApprovalPost = Utils.findRequiredViewAsType(source, R.id.fragment_message_approval_post, "field 'mApprovalPost'", TextView.class);
    target.mApprovalMsg = Utils.findRequiredViewAsType(source, R.id.fragment_message_approval_msg, "field 'mApprovalMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageApprovalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApprovalPost = null;
    target.mApprovalMsg = null;
  }
}
