/*
 * Links PaymentUpgradeFragment's list field to the list view in the inflated root, and sets it
 * back to null on unbind. A second unbind throws, because target is cleared on the first.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PaymentUpgradeFragment_ViewBinding implements Unbinder {
  private PaymentUpgradeFragment target;

  public PaymentUpgradeFragment_ViewBinding(PaymentUpgradeFragment target, View source) {
    this.target = target;

    // Throws if the list view id is missing or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_payment_list_listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PaymentUpgradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
