/*
 * Binds the WebView of FamilyNameOriginsDetailsActivity by id into mWebview, rooted at the
 * window's decor view when no source view is given, and nulls the field on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class FamilyNameOriginsDetailsActivity_ViewBinding implements Unbinder {
  private FamilyNameOriginsDetailsActivity target;

  public FamilyNameOriginsDetailsActivity_ViewBinding(FamilyNameOriginsDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyNameOriginsDetailsActivity_ViewBinding(FamilyNameOriginsDetailsActivity target,
      View source) {
    this.target = target;

    target.mWebview = Utils
        .findRequiredViewAsType(source, R.id.activity_family_name_origins_details_webview,
            "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    FamilyNameOriginsDetailsActivity target = this.target;
    // target is cleared before the field, so a repeated unbind reaches this check and fails
    // instead of passing silently.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
