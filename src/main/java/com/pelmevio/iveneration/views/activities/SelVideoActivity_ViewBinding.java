/*
 * Binds SelVideoActivity's grid field to the gv_items view and clears it on unbind, which throws
 * if called a second time.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class SelVideoActivity_ViewBinding implements Unbinder {
  private SelVideoActivity target;

  public SelVideoActivity_ViewBinding(SelVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelVideoActivity_ViewBinding(SelVideoActivity target, View source) {
    this.target = target;

    // Fails with an error naming field 'gvItems' if the layout has no gv_items view or that view
    // is not a GridView.
    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_items, "field 'gvItems'", GridView.class);
  }

  @Override
  public void unbind() {
    SelVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvItems = null;
  }
}
