/*
 * Connects WorshipEventSettingFragment to its layout: finds each bound view, and forwards the clicks
 * of the clickable ones to the fragment's onClick. unbind removes those listeners and clears the
 * fields; it can succeed only once.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

import java.util.ArrayList;
import java.util.List;

public class WorshipEventSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private WorshipEventSettingFragment target;

  /** The clickable views, kept so that unbind can remove their listeners. */
  private final List<View> mClickViews = new ArrayList<>();

  /**
   * Each id must exist under source; a missing view, or one of the wrong type, makes the
   * constructor throw, with the error naming the field.
   */
  public WorshipEventSettingFragment_ViewBinding(final WorshipEventSettingFragment target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.fragment_worship_event_setting_name_edit, "field 'mName'", EditText.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.fragment_worship_event_setting_intro, "field 'mIntro'", EditText.class);
    target.mStartDate = click(source, R.id.fragment_worship_event_setting_start_date, "mStartDate", TextView.class);
    target.mEndDate = click(source, R.id.fragment_worship_event_setting_end_date, "mEndDate", TextView.class);
    target.mInviteFamily = click(source, R.id.fragment_worship_event_setting_invite_family, "mInviteFamily", TextView.class);
    target.mSelectAncestor = click(source, R.id.fragment_worship_event_setting_ancestor, "mSelectAncestor", TextView.class);
    target.mAllowPublic = click(source, R.id.fragment_worship_event_setting_allow_public, "mAllowPublic", ImageView.class);
    target.mShowName = click(source, R.id.fragment_worship_event_setting_show_name, "mShowName", ImageView.class);
    target.mShowTime = click(source, R.id.fragment_worship_event_setting_show_time, "mShowTime", ImageView.class);
    target.mShowTimeLunar = click(source, R.id.fragment_worship_event_setting_show_time_lunar, "mShowTimeLunar", ImageView.class);
    target.mBg = click(source, R.id.fragment_worship_event_setting_religion_bg, "mBg", SimpleDraweeView.class);
    target.mReligionSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_worship_event_setting_religion_spinner, "field 'mReligionSpinner'", Spinner.class);
    // The save button is bound for its clicks only, and the returned view is dropped because no
    // field holds it.
    click(source, R.id.fragment_worship_event_setting_save, null, View.class);
  }

  /** Finds a clickable view (and casts it for its field, when it has one) and forwards its clicks. */
  private <T extends View> T click(View source, int id, String field, Class<T> cls) {
    // The description names the field and onClick, for example "field 'mBg' and method 'onClick'",
    // or only "method 'onClick'" for the save button.
    View view = Utils.findRequiredView(source, id, field == null ? "method 'onClick'" : "field '" + field + "' and method 'onClick'");
    // Recorded so that unbind can remove this listener later.
    mClickViews.add(view);
    // The debouncing flag is shared by every such listener, so after one tap the other taps on any
    // bound view are ignored until a posted runnable turns it back on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // For the save button the class is View, so the cast always fits.
    return Utils.castView(view, id, "field '" + field + "'", cls);
  }

  @Override
  public void unbind() {
    WorshipEventSettingFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mIntro = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mInviteFamily = null;
    target.mSelectAncestor = null;
    target.mAllowPublic = null;
    target.mShowName = null;
    target.mShowTime = null;
    target.mShowTimeLunar = null;
    target.mBg = null;
    target.mReligionSpinner = null;

    // After this, the views no longer call the fragment's onClick.
    for (View view : mClickViews) view.setOnClickListener(null);
    mClickViews.clear();
  }
}
