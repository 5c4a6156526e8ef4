/*
 * Binds a FamilyTreeListFragment to its inflated view. The constructor finds the recycler list and
 * the empty-state text and stores them in the fragment's fields. It also attaches debounced click
 * handlers to the add and edit controls, and both handlers forward to the fragment's single
 * onClick. unbind later releases all of this, and it can succeed only once per binding.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class FamilyTreeListFragment_ViewBinding implements Unbinder {
  private FamilyTreeListFragment target;

  /**
   * Holds the add control, the view looked up from fragment_family_tree_list_add_familytree, so
   * unbind can detach its listener.
   */
  private View view7f0a0205;

  /**
   * Holds the edit control so unbind can detach its listener as well.
   */
  private View view7f0a0207;

  public FamilyTreeListFragment_ViewBinding(final FamilyTreeListFragment target, View source) {
    this.target = target;

    View view;
    target.rvFamilytree = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_list_easyrecycler, "field 'rvFamilytree'", EasyRecyclerView.class);
    target.mEmptyAlert = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_list_empty, "field 'mEmptyAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_family_tree_list_add_familytree, "method 'onClick'");
    view7f0a0205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_family_tree_list_edit_familytree, "method 'onClick'");
    view7f0a0207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyTreeListFragment target = this.target;
    // The target is cleared before the fields are, so a second unbind sees null and throws instead
    // of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFamilytree = null;
    target.mEmptyAlert = null;

    view7f0a0205.setOnClickListener(null);
    view7f0a0205 = null;
    view7f0a0207.setOnClickListener(null);
    view7f0a0207 = null;
  }
}
