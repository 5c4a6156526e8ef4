/*
 * Assigns CelebrityReligionHistoryFragment's WebView and function container from the inflated
 * layout when ButterKnife.bind runs, and fails if either id is missing. Unlike the religion list
 * binding it attaches no click listeners, since the fragment sets its own. unbind nulls both
 * fields once and throws on a second call.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class CelebrityReligionHistoryFragment_ViewBinding implements Unbinder {
  private CelebrityReligionHistoryFragment target;

  public CelebrityReligionHistoryFragment_ViewBinding(
      CelebrityReligionHistoryFragment target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.fragment_celebrity_religion_history_webview, "field 'mWebview'", WebView.class);
    target.mFunctionParent = Utils.findRequiredViewAsType(source, R.id.fragment_celebrity_religion_history_function, "field 'mFunctionParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CelebrityReligionHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mFunctionParent = null;
  }
}
