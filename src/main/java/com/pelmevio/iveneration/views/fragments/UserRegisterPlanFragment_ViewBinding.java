/*
 * Connects the fragment to its inflated layout. The constructor finds the list, both buttons and
 * the disclaimer text by id, stores them in the fragment's fields, and routes both buttons to the
 * fragment's onClick through debouncing listeners. unbind undoes this exactly once, clearing the
 * fields and listeners, and a second call throws.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class UserRegisterPlanFragment_ViewBinding implements Unbinder {
  private UserRegisterPlanFragment target;

  /**
   * Held only so unbind can remove the listeners attached here.
   */
  private View viewNeed;

  private View viewNot;

  public UserRegisterPlanFragment_ViewBinding(final UserRegisterPlanFragment target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_user_registerplan_list, "field 'mListView'", RecyclerView.class);
    // The "need" button both fills mReceive and receives a click listener; the "not" button only
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.fragment_user_registerplan_need, "field 'mReceive' and method 'onClick'");
    target.mReceive = Utils.castView(view, R.id.fragment_user_registerplan_need, "field 'mReceive'", TextView.class);
    viewNeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.fragment_user_registerplan_free, "field 'mDisclaimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_registerplan_not, "method 'onClick'");
    viewNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterPlanFragment target = this.target;
    // A null target means unbind already ran, so repeated calls fail loudly instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mReceive = null;
    target.mDisclaimer = null;

    viewNeed.setOnClickListener(null);
    viewNeed = null;
    viewNot.setOnClickListener(null);
    viewNot = null;
  }
}
