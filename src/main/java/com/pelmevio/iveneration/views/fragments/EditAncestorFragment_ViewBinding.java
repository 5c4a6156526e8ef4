/*
 * Connects EditAncestorFragment's rvAncestor field to the EasyRecyclerView with id rv_ancestor
 * under the given root view, failing if that view is missing, and sets the field back to null on
 * unbind.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class EditAncestorFragment_ViewBinding implements Unbinder {
  private EditAncestorFragment target;

  public EditAncestorFragment_ViewBinding(EditAncestorFragment target, View source) {
    this.target = target;

    target.rvAncestor = Utils.findRequiredViewAsType(source, R.id.rv_ancestor, "field 'rvAncestor'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    EditAncestorFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAncestor = null;
  }
}
