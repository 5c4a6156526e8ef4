/*
 * Wires SelItemDetailsActivity's fields to views in its layout and sends taps on the show, year,
 * month and save views to the activity's single onClick handler. The constructor looks up every
 * view once. If a required id is absent, it fails with the quoted field description. It keeps the
 * four clickable views so unbind can detach their listeners. unbind may run only once: it clears
 * the activity's view fields and listeners, so neither the binding nor the views keep a reference
 * to the activity.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class SelItemDetailsActivity_ViewBinding implements Unbinder {
  private SelItemDetailsActivity target;

  private View tvShowView;

  private View tvYearView;

  private View tvMonView;

  private View saveView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole content hierarchy
   * the activity has set.
   */
  public SelItemDetailsActivity_ViewBinding(SelItemDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelItemDetailsActivity_ViewBinding(final SelItemDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", SimpleDraweeView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    // Each clickable view is fetched as a plain View first, so one reference can be cast into the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onClick'");
    target.tvShow = Utils.castView(view, R.id.tv_show, "field 'tvShow'", TextView.class);
    tvShowView = view;
    // A DebouncingOnClickListener drops a repeat tap that arrives before it re-enables, so a quick
    // double tap reaches onClick once. All four listeners call the same onClick, which tells the
    // views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onClick'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    tvYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSelYear = Utils.findRequiredView(source, R.id.ll_sel_year, "field 'llSelYear'");
    view = Utils.findRequiredView(source, R.id.tv_mon, "field 'tvMon' and method 'onClick'");
    target.tvMon = Utils.castView(view, R.id.tv_mon, "field 'tvMon'", TextView.class);
    tvMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSelMon = Utils.findRequiredView(source, R.id.ll_sel_mon, "field 'llSelMon'");
    target.tvSoundShow = Utils.findRequiredViewAsType(source, R.id.tv_sound_show, "field 'tvSoundShow'", TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", ImageView.class);
    // The save button is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.bn_save, "field 'mSave' and method 'onClick'");
    target.mSave = view;
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelItemDetailsActivity target = this.target;
    // A second call finds target already null and throws, rather than working on fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem = null;
    target.tvDesc = null;
    target.etTitle = null;
    target.tvShow = null;
    target.tvYear = null;
    target.llSelYear = null;
    target.tvMon = null;
    target.llSelMon = null;
    target.tvSoundShow = null;
    target.tvCamera = null;
    target.mSave = null;

    // The anonymous listeners capture target, so they are removed explicitly; otherwise the views
    // would keep the activity reachable.
    tvShowView.setOnClickListener(null);
    tvShowView = null;
    tvYearView.setOnClickListener(null);
    tvYearView = null;
    tvMonView.setOnClickListener(null);
    tvMonView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
