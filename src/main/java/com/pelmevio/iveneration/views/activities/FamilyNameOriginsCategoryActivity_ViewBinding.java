/*
 * Finds the recycler view in a FamilyNameOriginsCategoryActivity's view hierarchy, assigns it to
 * the activity's field, and clears that field again on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FamilyNameOriginsCategoryActivity_ViewBinding implements Unbinder {
  private FamilyNameOriginsCategoryActivity target;

  @UiThread
  public FamilyNameOriginsCategoryActivity_ViewBinding(FamilyNameOriginsCategoryActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyNameOriginsCategoryActivity_ViewBinding(FamilyNameOriginsCategoryActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not an EasyRecyclerView,
    // and names the field in its message.
    target.ecvFamilyNameOriginsCategory = Utils.findRequiredViewAsType(source, R.id.ecv_familyNameOriginsCategory, "field 'ecvFamilyNameOriginsCategory'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyNameOriginsCategoryActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecvFamilyNameOriginsCategory = null;
  }
}
