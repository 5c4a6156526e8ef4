/*
 * Does ButterKnife's view lookups for CollectionActivity. The constructor finds each required view
 * by id under the given root and assigns it to the activity field; unbind clears those fields. The
 * one-argument constructor searches the activity's decor view, so the layout must already be set.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomScrollView;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different class; the
    // quoted field name is used in that error.
    target.tvCollections = Utils.findRequiredViewAsType(source, R.id.tv_collections, "field 'tvCollections'", WebView.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.activity_collection_frame, "field 'mParent'", FrameLayout.class);
    target.mFrameParent = Utils.findRequiredView(source, R.id.activity_collection_frame_parent, "field 'mFrameParent'");
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.activity_collection_scroll, "field 'mScroll'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of running again.
    this.target = null;

    target.tvCollections = null;
    target.mParent = null;
    target.mFrameParent = null;
    target.mScroll = null;
  }
}
