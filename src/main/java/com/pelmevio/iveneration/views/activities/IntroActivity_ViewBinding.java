/*
 * Binds IntroActivity's WebView to the view found by id under a given root view and clears it on
 * unbind; a second unbind throws.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a WebView.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.activity_intro_webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
