/*
 * Connects UserRegisterFragment to its inflated layout. The constructor looks up each bound view
 * by id and stores it in the fragment's field. It also attaches click listeners that forward
 * clicks on the birth field, the sex field and the register button to the fragment's onClick. The
 * three clickable views are kept in fields so that unbind can detach their listeners after
 * clearing the fragment's references.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class UserRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private UserRegisterFragment target;

  private View viewEtBirth;
  private View viewEtSex;
  private View viewBnReg;

  public UserRegisterFragment_ViewBinding(final UserRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.registerRule = Utils.findRequiredViewAsType(source, R.id.register_rule, "field 'registerRule'", TextView.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'etFirstname'", EditText.class);
    target.etLasttname = Utils.findRequiredViewAsType(source, R.id.et_lasttname, "field 'etLasttname'", EditText.class);
    // Views with both a field and a click handler are looked up once and then cast, so the same
    // instance is stored and listened to.
    view = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
    target.etBirth = Utils.castView(view, R.id.et_birth, "field 'etBirth'", TextView.class);
    viewEtBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClick'");
    target.etSex = Utils.castView(view, R.id.et_sex, "field 'etSex'", TextView.class);
    viewEtSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svReg = Utils.findRequiredViewAsType(source, R.id.sv_reg, "field 'svReg'", ScrollView.class);
    // The register button has no field; only its listener is attached, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bn_reg, "method 'onClick'");
    viewBnReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerRule = null;
    target.etMail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etFirstname = null;
    target.etLasttname = null;
    target.etBirth = null;
    target.etSex = null;
    target.svReg = null;

    // Listeners are removed so that the views no longer call into the fragment once it is
    // released.
    viewEtBirth.setOnClickListener(null);
    viewEtBirth = null;
    viewEtSex.setOnClickListener(null);
    viewEtSex = null;
    viewBnReg.setOnClickListener(null);
    viewBnReg = null;
  }
}
