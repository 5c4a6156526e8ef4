/*
 * Connects PhotoPageFragment's view fields to views in an inflated layout and sends clicks on the
 * setting and select-function buttons to the fragment's onClick; unbind undoes both. The
 * constructor does all lookups at once against the given root view, and unbind may run only once
 * per binding.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class PhotoPageFragment_ViewBinding implements Unbinder {
  private PhotoPageFragment target;

  /**
   * Keeps the bn_setting view after the target's field is cleared, so unbind can still remove its
   * listener.
   */
  private View view2131362049;

  /**
   * bn_select_function has no field on the target, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View view2131362045;

  public PhotoPageFragment_ViewBinding(final PhotoPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
    target.gdPhoto = Utils.findRequiredViewAsType(source, R.id.gd_photo, "field 'gdPhoto'", GridView.class);
    target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_picture_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_picture_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
    view2131362049 = view;
    // DebouncingOnClickListener drops a tap that arrives before it re-enables itself on the next
    // main-thread pass, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_select_function, "method 'onClick'");
    view2131362045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPageFragment target = this.target;
    // target is nulled first, so a second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDead = null;
    target.tvDead = null;
    target.gdPhoto = null;
    target.ivPage = null;
    target.mScrollView = null;
    target.mHeadFrameParent = null;
    target.mSetting = null;

    view2131362049.setOnClickListener(null);
    view2131362049 = null;
    view2131362045.setOnClickListener(null);
    view2131362045 = null;
  }
}
