/*
 * Binds the activity's two tab labels to its mNowActivity and mPastActivity fields and sends
 * clicks on both to its onClick; unbind undoes all of it.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class WorshipEventActivity_ViewBinding implements Unbinder {
  private WorshipEventActivity target;

  private View view2131361994;

  private View view2131361995;

  public WorshipEventActivity_ViewBinding(WorshipEventActivity target) {
    // Searches the window's decor view, the whole inflated layout of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public WorshipEventActivity_ViewBinding(final WorshipEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this field-and-method description,
    // when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.activity_worship_new_event_activity, "field 'mNowActivity' and method 'onClick'");
    target.mNowActivity = Utils.castView(view, R.id.activity_worship_new_event_activity, "field 'mNowActivity'", TextView.class);
    view2131361994 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession. Both
    // labels call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_worship_past_event_activity, "field 'mPastActivity' and method 'onClick'");
    target.mPastActivity = Utils.castView(view, R.id.activity_worship_past_event_activity, "field 'mPastActivity'", TextView.class);
    view2131361995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorshipEventActivity target = this.target;
    // A second unbind throws. The views are kept in fields so their listeners can be removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNowActivity = null;
    target.mPastActivity = null;

    view2131361994.setOnClickListener(null);
    view2131361994 = null;
    view2131361995.setOnClickListener(null);
    view2131361995 = null;
  }
}
