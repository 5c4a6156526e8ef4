/*
 * Binds the upload screen's title field, editor WebView and scroll view into the activity, and
 * clears those three fields on unbind. Each lookup throws if the view is missing or has another
 * type.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class UploadCollectionActivity_ViewBinding implements Unbinder {
  private UploadCollectionActivity target;

  public UploadCollectionActivity_ViewBinding(UploadCollectionActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run, as it
    // does in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public UploadCollectionActivity_ViewBinding(UploadCollectionActivity target, View source) {
    this.target = target;

    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", WebView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.activity_upload_collection_scroll, "field 'mScroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    UploadCollectionActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_title = null;
    target.et_text = null;
    target.mScroll = null;
  }
}
