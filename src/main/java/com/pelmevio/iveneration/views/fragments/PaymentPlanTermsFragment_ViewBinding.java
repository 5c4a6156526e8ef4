/*
 * Links PaymentPlanTermsFragment's title, description and checkbox fields to views inside the
 * inflated root, and sets them back to null on unbind so the fragment no longer holds them.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PaymentPlanTermsFragment_ViewBinding implements Unbinder {
  private PaymentPlanTermsFragment target;

  public PaymentPlanTermsFragment_ViewBinding(PaymentPlanTermsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_payment_terms_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.fragment_payment_terms_description, "field 'mDescription'", TextView.class);
    target.mCheckRead = Utils.findRequiredViewAsType(source, R.id.fragment_payment_terms_check, "field 'mCheckRead'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PaymentPlanTermsFragment target = this.target;
    // A second unbind fails fast, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mCheckRead = null;
  }
}
