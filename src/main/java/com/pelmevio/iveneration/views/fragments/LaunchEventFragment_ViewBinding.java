/*
 * Connects LaunchEventFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's field, and gives each clickable view a listener that forwards clicks
 * to the fragment's single onClick. It keeps its own reference to every clickable view so that
 * unbind can detach those listeners, and unbind also clears the fragment's fields. unbind can
 * succeed only once.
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

public class LaunchEventFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * cleared.
   */
  private LaunchEventFragment target;

  /**
   * These references are kept only so that unbind can remove the click listeners.
   */
  private View mAncestorView;
  private View mStartDateView;
  private View mEndDateView;
  private View mInviteFamilyView;
  private View mAllowPublicView;
  private View mBgView;
  private View mSaveView;

  public LaunchEventFragment_ViewBinding(final LaunchEventFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and its message names both the
    // field and the onClick method that needed it.
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_ancestor, "field 'mSelectAncestor' and method 'onClick'");
    target.mSelectAncestor = Utils.castView(view, R.id.fragment_launch_event_ancestor, "field 'mSelectAncestor'", TextView.class);
    mAncestorView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are only looked up and cast, with no listener attached.
    target.mName = Utils.findRequiredViewAsType(source, R.id.fragment_launch_event_name_edit, "field 'mName'", EditText.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.fragment_launch_event_intro, "field 'mIntro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_start_date, "field 'mStartDate' and method 'onClick'");
    target.mStartDate = Utils.castView(view, R.id.fragment_launch_event_start_date, "field 'mStartDate'", TextView.class);
    mStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_end_date, "field 'mEndDate' and method 'onClick'");
    target.mEndDate = Utils.castView(view, R.id.fragment_launch_event_end_date, "field 'mEndDate'", TextView.class);
    mEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_invite_family, "field 'mInviteFamily' and method 'onClick'");
    target.mInviteFamily = Utils.castView(view, R.id.fragment_launch_event_invite_family, "field 'mInviteFamily'", TextView.class);
    mInviteFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_allow_public, "field 'mAllowPublic' and method 'onClick'");
    target.mAllowPublic = Utils.castView(view, R.id.fragment_launch_event_allow_public, "field 'mAllowPublic'", ImageView.class);
    mAllowPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mReligionSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_launch_event_religion_spinner, "field 'mReligionSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_religion_bg, "field 'mBg' and method 'onClick'");
    target.mBg = Utils.castView(view, R.id.fragment_launch_event_religion_bg, "field 'mBg'", SimpleDraweeView.class);
    mBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The save button is not stored in a fragment field; it only receives a click listener.
    view = Utils.findRequiredView(source, R.id.fragment_launch_event_save, "method 'onClick'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches and drops each listener, so that no
   * view keeps a listener that calls back into the fragment.
   */
  @Override
  public void unbind() {
    LaunchEventFragment target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectAncestor = null;
    target.mName = null;
    target.mIntro = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mInviteFamily = null;
    target.mAllowPublic = null;
    target.mReligionSpinner = null;
    target.mBg = null;

    mAncestorView.setOnClickListener(null);
    mAncestorView = null;
    mStartDateView.setOnClickListener(null);
    mStartDateView = null;
    mEndDateView.setOnClickListener(null);
    mEndDateView = null;
    mInviteFamilyView.setOnClickListener(null);
    mInviteFamilyView = null;
    mAllowPublicView.setOnClickListener(null);
    mAllowPublicView = null;
    mBgView.setOnClickListener(null);
    mBgView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
