/*
 * Binds EditMemorialItemActivity's views by ID and forwards clicks on the show, year, month and
 * save views to the activity's single onClick, which tells them apart by view. Each clickable view
 * is also kept in its own field so unbind can detach its listener; unbind nulls all ten target
 * fields and throws if called a second time.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class EditMemorialItemActivity_ViewBinding implements Unbinder {
  private EditMemorialItemActivity target;

  private View viewShow;

  private View viewYear;

  private View viewMon;

  private View viewSave;

  public EditMemorialItemActivity_ViewBinding(EditMemorialItemActivity target) {
    // The decor view is the window's root, so every view in the layout is searchable.
    this(target, target.getWindow().getDecorView());
  }

  public EditMemorialItemActivity_ViewBinding(final EditMemorialItemActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field when the ID is missing from the layout
    // or the view has a different type.
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", SimpleDraweeView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onClick'");
    target.tvShow = Utils.castView(view, R.id.tv_show, "field 'tvShow'", TextView.class);
    viewShow = view;
    // The debouncing listener drops rapid repeat taps, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onClick'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    viewYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound as a plain View with no listener; only its reference is given to the activity.
    target.llSelYear = Utils.findRequiredView(source, R.id.ll_sel_year, "field 'llSelYear'");
    view = Utils.findRequiredView(source, R.id.tv_mon, "field 'tvMon' and method 'onClick'");
    target.tvMon = Utils.castView(view, R.id.tv_mon, "field 'tvMon'", TextView.class);
    viewMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llSelMon = Utils.findRequiredView(source, R.id.ll_sel_mon, "field 'llSelMon'");
    target.tvSoundShow = Utils.findRequiredViewAsType(source, R.id.tv_sound_show, "field 'tvSoundShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bn_save, "field 'mSave' and method 'onClick'");
    // Assigned without a cast, so the activity field takes a plain View.
    target.mSave = view;
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditMemorialItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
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
    target.mSave = null;

    // Each anonymous listener holds the activity, so removing it stops the views from keeping the
    // activity reachable.
    viewShow.setOnClickListener(null);
    viewShow = null;
    viewYear.setOnClickListener(null);
    viewYear = null;
    viewMon.setOnClickListener(null);
    viewMon = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
