/*
 * Fills the WebView field of WorshipLectureDetailsActivity by id, searching from the window's
 * decor view. Binding fails when the layout lacks that id. unbind nulls the field and throws if
 * called a second time.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class WorshipLectureDetailsActivity_ViewBinding implements Unbinder {
  private WorshipLectureDetailsActivity target;

  public WorshipLectureDetailsActivity_ViewBinding(WorshipLectureDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorshipLectureDetailsActivity_ViewBinding(WorshipLectureDetailsActivity target,
      View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.activity_worship_lecture_details_webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    WorshipLectureDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
