/*
 * Connects FamilyTreeModifyListFragment to its inflated layout: the constructor finds the required
 * EasyRecyclerView in the source view and stores it in rvFamilytree, and unbind later drops that
 * reference.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class FamilyTreeModifyListFragment_ViewBinding implements Unbinder {
    private FamilyTreeModifyListFragment target;

    public FamilyTreeModifyListFragment_ViewBinding(FamilyTreeModifyListFragment target, View source) {
        this.target = target;

        target.rvFamilytree = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_modify_list_easyrecycler, "field 'rvFamilytree'", EasyRecyclerView.class);
    }

    @Override
    public void unbind() {
        FamilyTreeModifyListFragment target = this.target;
        // A binding can be released only once; a second unbind call throws, since the target has
        // already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFamilytree = null;
    }
}
