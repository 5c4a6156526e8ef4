/*
 * Wires the SMS code fragment to its layout: it finds the code field and the confirm button in the
 * inflated view, routes confirm clicks to the fragment's onClick, and unbind releases both.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;

public class UserRegisterSMSCodeFragment_ViewBinding implements Unbinder {
  private UserRegisterSMSCodeFragment target;

  /**
   * Kept only so that unbind can remove the click listener set here.
   */
  private View view7f0a023f;

  public UserRegisterSMSCodeFragment_ViewBinding(final UserRegisterSMSCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtSMSCode = Utils.findRequiredViewAsType(source, R.id.fragment_user_register_smscode_code, "field 'txtSMSCode'", FormEditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_register_smscode_confirm, "method 'onClick'");
    view7f0a023f = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterSMSCodeFragment target = this.target;
    // A second unbind fails fast instead of clearing a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSMSCode = null;

    view7f0a023f.setOnClickListener(null);
    view7f0a023f = null;
  }
}
