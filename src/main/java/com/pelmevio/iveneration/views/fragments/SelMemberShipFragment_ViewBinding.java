/*
 * Attaches the fragment's rvPlan field to the rv_plan view, failing through Utils if it is missing
 * or not an EasyRecyclerView. unbind nulls the field once and throws IllegalStateException on a
 * second call.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class SelMemberShipFragment_ViewBinding implements Unbinder {
  private SelMemberShipFragment target;

  public SelMemberShipFragment_ViewBinding(SelMemberShipFragment target, View source) {
    this.target = target;

    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelMemberShipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlan = null;
  }
}
