/*
 * Connects the views of AudioPageFragment's layout to its annotated fields and routes clicks on
 * the function and settings buttons to its onClick. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can remove their listeners. unbind clears every bound field and listener and can run only once.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class AudioPageFragment_ViewBinding implements Unbinder {
  private AudioPageFragment target;

  private View mFunctionView;
  private View mSettingView;

  /**
   * Each required lookup throws with the quoted field description when its id is absent, so the
   * layout must contain all seven ids.
   */
  public AudioPageFragment_ViewBinding(final AudioPageFragment target, View source) {
    this.target = target;

    target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
    target.gdVoice = Utils.findRequiredViewAsType(source, R.id.gd_voice, "field 'gdVoice'", GridView.class);
    View view = Utils.findRequiredView(source, R.id.bn_select_function, "field 'mFunction' and method 'onClick'");
    target.mFunction = Utils.castView(view, R.id.bn_select_function, "field 'mFunction'", TextView.class);
    mFunctionView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_audio_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
    mSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AudioPageFragment target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPage = null;
    target.ivDead = null;
    target.tvDead = null;
    target.gdVoice = null;
    target.mFunction = null;
    target.mHeadFrameParent = null;
    target.mSetting = null;

    mFunctionView.setOnClickListener(null);
    mFunctionView = null;
    mSettingView.setOnClickListener(null);
    mSettingView = null;
  }
}
