/*
 * Binds the category detail activity's list view into its field and clears it again. The
 * one-argument constructor uses the window's decor view as the lookup root, and the two-argument
 * one finds the view by id and casts it. unbind clears the field once, so a second call throws.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FamilyNameOriginsCategoryDetailActivity_ViewBinding implements Unbinder {
  private FamilyNameOriginsCategoryDetailActivity target;

  public FamilyNameOriginsCategoryDetailActivity_ViewBinding(
      FamilyNameOriginsCategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyNameOriginsCategoryDetailActivity_ViewBinding(
      FamilyNameOriginsCategoryDetailActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the error thrown when the id is missing or the view has
    // another type.
    target.ecvFamilyNameOriginsCategoryDetail = Utils
        .findRequiredViewAsType(source, R.id.ecv_familyNameOriginsCategoryDetail,
            "field 'ecvFamilyNameOriginsCategoryDetail'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    FamilyNameOriginsCategoryDetailActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecvFamilyNameOriginsCategoryDetail = null;
  }
}
