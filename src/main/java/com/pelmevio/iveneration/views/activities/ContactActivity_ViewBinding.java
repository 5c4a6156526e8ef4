/*
 * Binds ContactActivity's four form fields and its send button to views found by ID under a source
 * view, and forwards send clicks to the activity's onClick through a debouncing listener. The
 * one-argument constructor uses the window's decor view as the source; unbind clears the fields
 * and detaches the listener and may run only once.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View viewSend;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // Uses the whole window so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.fdtUsername = Utils.findRequiredViewAsType(source, R.id.fdt_username, "field 'fdtUsername'", FormEditText.class);
    target.fdtMail = Utils.findRequiredViewAsType(source, R.id.fdt_mail, "field 'fdtMail'", FormEditText.class);
    target.fdtSubject = Utils.findRequiredViewAsType(source, R.id.fdt_subject, "field 'fdtSubject'", FormEditText.class);
    target.fdtConent = Utils.findRequiredViewAsType(source, R.id.fdt_conent, "field 'fdtConent'", FormEditText.class);
    // The view is kept in viewSend so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.bn_send, "field 'mSend' and method 'onClick'");
    target.mSend = Utils.castView(view, R.id.bn_send, "field 'mSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fdtUsername = null;
    target.fdtMail = null;
    target.fdtSubject = null;
    target.fdtConent = null;
    target.mSend = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
