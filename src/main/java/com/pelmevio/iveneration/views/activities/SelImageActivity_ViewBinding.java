/*
 * Connects SelImageActivity.gvItems to the GridView with id gv_items, and sets it back to null on
 * unbind; calling unbind again after the bindings are cleared throws IllegalStateException.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class SelImageActivity_ViewBinding implements Unbinder {
  private SelImageActivity target;

  public SelImageActivity_ViewBinding(SelImageActivity target) {
    // Looks up the grid in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelImageActivity_ViewBinding(SelImageActivity target, View source) {
    this.target = target;

    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_items, "field 'gvItems'", GridView.class);
  }

  @Override
  public void unbind() {
    SelImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvItems = null;
  }
}
