/*
 * ButterKnife binding for CollectionPageFragment. The constructor finds each annotated view by id
 * in the given root and assigns it to the fragment's field; a missing view or a wrong type makes
 * the lookup throw. It then routes clicks on both buttons to the fragment's onClick through
 * debounced listeners, keeping those views so they can be detached later. unbind removes the
 * listeners and clears the fields, and it throws when called a second time.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class CollectionPageFragment_ViewBinding implements Unbinder {
  private CollectionPageFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View mSettingView;

  private View functionView;

  public CollectionPageFragment_ViewBinding(final CollectionPageFragment target, View source) {
    this.target = target;

    // One local is reused for both click targets.
    View view;
    target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
    target.lstCollectionPage = Utils.findRequiredViewAsType(source, R.id.lst_collection_page, "field 'lstCollectionPage'", ListView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_collection_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_collection_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
    // bn_setting is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
    mSettingView = view;
    // The debouncing listener ignores a tap that quickly follows another, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bn_select_function has no field, only the click binding.
    view = Utils.findRequiredView(source, R.id.bn_select_function, "method 'onClick'");
    functionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionPageFragment target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPage = null;
    target.ivDead = null;
    target.tvDead = null;
    target.lstCollectionPage = null;
    target.mScrollView = null;
    target.mHeadFrameParent = null;
    target.mSetting = null;

    mSettingView.setOnClickListener(null);
    mSettingView = null;

    functionView.setOnClickListener(null);
    functionView = null;
  }
}
