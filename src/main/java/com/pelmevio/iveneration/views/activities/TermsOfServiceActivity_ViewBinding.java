/*
 * Binds the terms-of-service screen's WebView into its activity and releases it again under the
 * Butter Knife Unbinder contract: a constructor fills the field, and unbind clears it once.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class TermsOfServiceActivity_ViewBinding implements Unbinder {
  private TermsOfServiceActivity target;

  /**
   * Uses the window's decor view as the root for the lookup, so the activity's content view must
   * already be set when this runs.
   */
  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.activity_terms_of_service_webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsOfServiceActivity target = this.target;
    // A second unbind throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
