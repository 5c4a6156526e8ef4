/*
 * Binds FamilyTreeModifyFragment's name field and save button from its inflated view in the
 * constructor, and nulls both on unbind. A second unbind throws because the target has already
 * been cleared.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class FamilyTreeModifyFragment_ViewBinding implements Unbinder {
  private FamilyTreeModifyFragment target;

  public FamilyTreeModifyFragment_ViewBinding(FamilyTreeModifyFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the required view is missing or
    // has another type.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_modify_edit, "field 'mEditName'", EditText.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_modify_save, "field 'mSave'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyTreeModifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mSave = null;
  }
}
