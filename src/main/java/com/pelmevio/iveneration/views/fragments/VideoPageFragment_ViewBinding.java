/*
 * Binds the video page fragment to its layout by looking up six views by id and assigning them to
 * its fields. The setting button is both a field and a click source, while the select-function
 * button only routes clicks; both go to the fragment's onClick.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomGridView;

public class VideoPageFragment_ViewBinding implements Unbinder {
  private VideoPageFragment target;

  /**
   * Holds the setting button so that unbind can remove its listener.
   */
  private View view7f0a0101;

  /**
   * Holds the select-function button for the same reason; the fragment has no field for it.
   */
  private View view7f0a00fd;

  public VideoPageFragment_ViewBinding(final VideoPageFragment target, View source) {
    this.target = target;

    View view;
    target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
    target.gdVideo = Utils.findRequiredViewAsType(source, R.id.gd_video, "field 'gdVideo'", CustomGridView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_video_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_video_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
    // A single lookup serves both the mSetting field and its click listener, and castView checks
    // that the view is a Button.
    view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
    view7f0a0101 = view;
    // Debounced, so rapid repeat taps are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The select-function button must exist in the layout, or the lookup throws; only its listener
    // is kept.
    view = Utils.findRequiredView(source, R.id.bn_select_function, "method 'onClick'");
    view7f0a00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field it set and detaches both listeners; calling it a second time throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    VideoPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPage = null;
    target.ivDead = null;
    target.tvDead = null;
    target.gdVideo = null;
    target.mScrollView = null;
    target.mHeadFrameParent = null;
    target.mSetting = null;

    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
  }
}
