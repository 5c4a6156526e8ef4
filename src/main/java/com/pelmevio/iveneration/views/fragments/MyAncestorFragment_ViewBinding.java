/*
 * Connects MyAncestorFragment to its inflated view. The constructor looks up the required recycler
 * view and both buttons, and sends clicks on either button through debouncing listeners to the
 * fragment's onClick. unbind undoes this by clearing the fragment's field and both listeners. It
 * may run only once, because a second call throws IllegalStateException.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class MyAncestorFragment_ViewBinding implements Unbinder {
  private MyAncestorFragment target;

  /**
   * Kept so unbind can detach this button's listener.
   */
  private View view7f0a00f2;

  private View view7f0a00f3;

  public MyAncestorFragment_ViewBinding(final MyAncestorFragment target, View source) {
    this.target = target;

    View view;
    target.rvAncestor = Utils.findRequiredViewAsType(source, R.id.rv_ancestor, "field 'rvAncestor'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bn_create, "method 'onClick'");
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_edit, "method 'onClick'");
    view7f0a00f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAncestorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.rvAncestor = null;

    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a00f3.setOnClickListener(null);
    view7f0a00f3 = null;
  }
}
