/*
 * Does ButterKnife's lookup for CollectionEditActivity's one bound view, the EasyRecyclerView, and
 * clears it again in unbind. The one-argument constructor searches the activity's decor view, so
 * the layout must already be set.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.pelmevio.iveneration.R;

public class CollectionEditActivity_ViewBinding implements Unbinder {
  private CollectionEditActivity target;

  public CollectionEditActivity_ViewBinding(CollectionEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionEditActivity_ViewBinding(CollectionEditActivity target, View source) {
    this.target = target;

    target.rv_collection_edit = Utils.findRequiredViewAsType(source, R.id.rv_collection_edit, "field 'rv_collection_edit'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of running again.
    this.target = null;

    target.rv_collection_edit = null;
  }
}
